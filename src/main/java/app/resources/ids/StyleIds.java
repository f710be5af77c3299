/*
 * Five integer identifiers kept in public, non-final static fields; because they are not final,
 * other code can read them and also reassign them at runtime.
 */
package app.resources.ids;

public abstract class StyleIds {

    public static int styleIdOne = 0x7f12028e;
    public static int styleIdTwo = 0x7f12028f;
    public static int styleIdThree = 0x7f120290;
    public static int styleIdFour = 0x7f120291;
    public static int styleIdFive = 0x7f120292;
}
