/*
 * Holds the view an image is sized to; the view is stored as given and may be null.
 */
package size;

import android.view.View;

/**
 * Sizes an image to a view.
 */
public final class ViewSizeResolver {
    private final View view;

    public ViewSizeResolver(View view) {
        this.view = view;
    }

    public View getView() {
        return view;
    }
}
