package app.http;

import android.graphics.drawable.Drawable;

/**
 * A load has started; the drawable is its placeholder.
 */
public final class StartedShow extends AdShowListener {
    public StartedShow(Drawable placeholder) {
        super(placeholder);
    }
}
