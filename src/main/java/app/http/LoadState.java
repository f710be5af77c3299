/*
 * Only subclasses such as LoadStarted and LoadReady can be built, through the protected
 * constructor, and the drawable is stored unchecked.
 */
package app.http;

import android.graphics.drawable.Drawable;

/**
 * A load result with the drawable it carries.
 */
public abstract class LoadState {
    private final Drawable drawable;

    protected LoadState(Drawable drawable) {
        this.drawable = drawable;
    }

    public Drawable getDrawable() {
        return drawable;
    }
}
