/*
 * Immutable result of a fetch that has already produced a drawable, together with where its data
 * came from.
 */
package fetch;

import android.graphics.drawable.Drawable;

import source.DataSource;

/**
 * A fetch that gave a drawable; isSampled is true when it was rasterised.
 */
public final class DrawableResult {
    private final Drawable drawable;
    private final boolean isSampled;
    /**
     * This is source.DataSource, MEMORY or DISK, not the data.DataSource interface.
     */
    private final DataSource dataSource;

    public DrawableResult(Drawable drawable, boolean isSampled, DataSource dataSource) {
        this.drawable = drawable;
        this.isSampled = isSampled;
        this.dataSource = dataSource;
    }

    public Drawable getDrawable() {
        return drawable;
    }

    public boolean isSampled() {
        return isSampled;
    }

    public DataSource getDataSource() {
        return dataSource;
    }
}
