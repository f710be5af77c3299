/*
 * Carries the finished drawable through LoadState.getDrawable; nothing checks it for null.
 */
package app.http;

import android.graphics.drawable.Drawable;

/**
 * A load has finished with this drawable.
 */
public final class LoadReady extends LoadState {
    public LoadReady(Drawable drawable) {
        super(drawable);
    }
}
