/*
 * resolve only builds a path; nothing on disk is read or created.
 */
package app.io;

import java.io.File;

public abstract class AbstractIo {
    /**
     * The child of a directory.
     */
    public static File resolve(File dir, String name) {
        return new File(dir, name);
    }
}
