/*
 * Instances come only from Builder, whose build creates the directory before returning the cache.
 */
package diskcache;

import java.io.File;

/**
 * The disk cache of loaded images, kept in one directory.
 */
public final class ImageDiskCache {
    private final File directory;

    private ImageDiskCache(File directory) {
        this.directory = directory;
    }

    public File getDirectory() {
        return directory;
    }

    public static final class Builder {
        private File directory;

        public Builder directory(File directory) {
            this.directory = directory;
            return this;
        }

        public ImageDiskCache build() {
            // The result of mkdirs is ignored, so a directory that cannot be created still yields
            // a cache. A null directory throws NullPointerException.
            directory.mkdirs();
            return new ImageDiskCache(directory);
        }
    }
}
