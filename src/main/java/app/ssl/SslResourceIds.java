/*
 * Holds two public, non-final static integer identifiers that any code can read or reassign.
 */
package app.ssl;

public abstract class SslResourceIds {
    public static int firstResourceId = 2131821045;
    public static int secondResourceId = 2131821046;
}
