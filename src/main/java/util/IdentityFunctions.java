/*
 * Two static functions that each return their argument unchanged, null included.
 */
package util;

public abstract class IdentityFunctions {
    public static final Object unwrap(Object object) {
        return object;
    }

    public static final Object passthrough(Object object) {
        return object;
    }

}
