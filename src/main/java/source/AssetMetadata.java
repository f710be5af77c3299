/*
 * Immutable record of one asset path; Sources built from a plain buffer carry none.
 */
package source;

/**
 * Marks a source as read from the asset at this path.
 */
public final class AssetMetadata {
    private final String path;

    public AssetMetadata(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
