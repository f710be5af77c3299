// Stand-in for kotlin.Result's constructor as Java sees it (kotlin-stdlib has no Java-callable
// one): a value or a failure made by kotlin.ResultKt.createFailure is passed to resumeWith as it is.
package runtime;

public final class Outcome {
    public static Object wrap(Object value) {
        return value;
    }
}
