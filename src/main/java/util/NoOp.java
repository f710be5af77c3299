/*
 * A singleton type whose only static method does nothing.
 */
package util;

public final class NoOp {

    public static final NoOp INSTANCE = new NoOp();

    private NoOp() {}

    public static final void noOp() {
    }

}
