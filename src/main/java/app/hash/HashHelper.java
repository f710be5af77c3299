/*
 * computeHash simply returns the argument's own hash() result; a null argument throws
 * NullPointerException.
 */
package app.hash;

public abstract class HashHelper {
    public static int computeHash(Hashable hashable) {
        return hashable.hash();
    }
}
