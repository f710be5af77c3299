/*
 * Integer identifiers kept in public, non-final static fields, so any code can read them or
 * reassign them at runtime.
 */
package app.resources.ids;

public abstract class DimenIds {

    public static int smallDimen = 0x7f0803e6;
    public static int largeDimen = 0x7f0803e9;
}
