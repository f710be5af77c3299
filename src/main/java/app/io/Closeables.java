/*
 * Closes a resource when a block ends and attaches any close failure to the block's exception as
 * suppressed, so it does not replace that exception.
 */
package app.io;

import java.io.Closeable;

import kotlin.ExceptionsKt;

public abstract class Closeables {
    public static final void closeWithSuppressed(Closeable closeable, Throwable e) {
        try {
            if (closeable != null) {
                // With no primary exception, a close failure escapes through the outer catch
                // unchanged.
                if (e == null) {
                    closeable.close();
                    return;
                }
                try {
                    closeable.close();
                } catch (Throwable closeException) {
                    ExceptionsKt.addSuppressed(e, closeException);
                }
            }
        } catch (Throwable thrown) {
            // The call always throws; its return type only lets the line be written as a throw.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows any throwable without declaring it as a checked exception.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
