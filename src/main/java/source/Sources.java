/*
 * Immutable bundle of a readable byte source, its context and optional asset metadata, built only
 * through the two factories.
 */
package source;

import android.content.Context;

import okio.Buffer;
import okio.BufferedSource;

/**
 * An image's bytes with the context they are read in and, for an asset, its metadata.
 */
public final class Sources {
    private final BufferedSource source;
    private final Context context;
    private final AssetMetadata metadata;

    private Sources(BufferedSource source, Context context, AssetMetadata metadata) {
        this.source = source;
        this.context = context;
        this.metadata = metadata;
    }

    public static Sources fromBuffer(Buffer buffer, Context context) {
        // A buffer-backed source never has metadata, so getMetadata answers null for it.
        return new Sources(buffer, context, null);
    }

    public static Sources fromSource(BufferedSource source, Context context, AssetMetadata metadata) {
        // metadata may still be null here. An okio Buffer is itself a BufferedSource, which is why
        // both factories share one field.
        return new Sources(source, context, metadata);
    }

    public BufferedSource getSource() {
        return source;
    }

    public AssetMetadata getMetadata() {
        return metadata;
    }
}
