/*
 * Callbacks for the three outcomes of a drawable load: started with a placeholder, failed with an
 * error drawable, or ready with the resource. TargetHelper offers static versions that take the
 * target as an argument and do nothing.
 */
package app.target;

import android.graphics.drawable.Drawable;

public interface DrawableTarget {
    void onLoadStarted(Drawable placeholder);
    void onLoadFailed(Drawable errorDrawable);
    void onResourceReady(Drawable resource);

    abstract class TargetHelper {
        public static void onLoadStarted(DrawableTarget target, Drawable placeholder) {
        }
        public static void onLoadFailed(DrawableTarget target, Drawable errorDrawable) {
        }
        public static void onResourceReady(DrawableTarget target, Drawable resource) {
        }
    }
}
