package app.http;

import android.graphics.drawable.Drawable;

/**
 * A load has finished with this drawable.
 */
public final class ReadyShow extends AdShowListener {
    public ReadyShow(Drawable drawable) {
        super(drawable);
    }
}
