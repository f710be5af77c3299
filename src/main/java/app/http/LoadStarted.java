/*
 * Passes the placeholder to LoadState, so getDrawable answers it like any other state.
 */
package app.http;

import android.graphics.drawable.Drawable;

/**
 * A load has started; the drawable is its placeholder.
 */
public final class LoadStarted extends LoadState {
    public LoadStarted(Drawable placeholder) {
        super(placeholder);
    }
}
