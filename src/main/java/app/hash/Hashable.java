/*
 * Declares the single int hash method that HashHelper.computeHash calls on implementers.
 */
package app.hash;

public interface Hashable {
    int hash();
}
