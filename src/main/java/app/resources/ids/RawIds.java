/*
 * A single integer identifier in a public, non-final static field that other code can reassign.
 */
package app.resources.ids;

public abstract class RawIds {

    public static int rawResource = 0x7f0d01d2;
}
