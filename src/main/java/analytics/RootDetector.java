/*
 * The checks run cheapest first and stop at the first hit; with no hit the answer is false.
 */
package analytics;

import android.os.Build;

import java.io.File;

/**
 * Whether the device looks rooted: a test-keys build or an su binary on one of the usual paths.
 */
public abstract class RootDetector {
    private static final String[] SU_PATHS = {"/system/bin/su", "/system/xbin/su", "/sbin/su", "/su/bin/su"};

    public static boolean isRooted() {
        // The null check keeps a build without tags from throwing.
        if (Build.TAGS != null && Build.TAGS.contains("test-keys")) {
            return true;
        }
        for (String path : SU_PATHS) {
            // Only the file's existence is checked, not whether it can be run.
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }
}
