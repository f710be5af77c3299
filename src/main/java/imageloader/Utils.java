/*
 * Static file and stream helpers.
 */
package imageloader;

import android.content.Context;

import java.io.Closeable;
import java.io.File;

public abstract class Utils {
    public static void closeQuietly(Closeable closeable) {
        // Checked exceptions from close are swallowed and unchecked ones are rethrown. A null
        // closeable throws NullPointerException through the same path.
        try {
            closeable.close();
        } catch (RuntimeException e) {
            throw e;
        } catch (Exception ignored) {
        }
    }

    /**
     * The context's cache directory, made if it is missing.
     */
    public static File getSafeCacheDir(Context context) {
        File dir = context.getCacheDir();
        // The result of mkdirs is ignored, so the directory is returned even if it could not be
        // made.
        dir.mkdirs();
        return dir;
    }
}
