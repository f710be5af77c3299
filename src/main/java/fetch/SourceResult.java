/*
 * Immutable result of a fetch that produced undecoded bytes, wrapped in Sources, plus the data's
 * origin.
 */
package fetch;

import source.DataSource;
import source.Sources;

/**
 * A fetch that gave bytes to decode, with their MIME type when known.
 */
public final class SourceResult {
    /**
     * The Sources wrapper also carries the context and any asset metadata.
     */
    private final Sources source;
    private final String mimeType;
    private final DataSource dataSource;

    public SourceResult(Sources source, String mimeType, DataSource dataSource) {
        this.source = source;
        this.mimeType = mimeType;
        this.dataSource = dataSource;
    }

    public Sources getSource() {
        return source;
    }

    public String getMimeType() {
        return mimeType;
    }

    public DataSource getDataSource() {
        return dataSource;
    }
}
