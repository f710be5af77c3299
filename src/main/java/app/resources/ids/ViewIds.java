/*
 * Seven integer identifiers kept in public, non-final static fields. Because the fields are not
 * final, other code can read them and also reassign them while the app is running.
 */
package app.resources.ids;

public abstract class ViewIds {

    public static int viewIdOne = 0x7f0a056a;
    public static int viewIdTwo = 0x7f0a056b;
    public static int viewIdThree = 0x7f0a056c;
    public static int viewIdFour = 0x7f0a056d;
    public static int viewIdFive = 0x7f0a056e;
    public static int viewIdSix = 0x7f0a056f;
    public static int viewIdSeven = 0x7f0a0570;
}
