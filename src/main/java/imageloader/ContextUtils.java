/*
 * Static resource helper that never returns a null drawable.
 */
package imageloader;

import android.content.Context;
import android.graphics.drawable.Drawable;

public abstract class ContextUtils {
    /**
     * The drawable resource with this id; a missing one throws.
     */
    public static Drawable getDrawableCompat(Context context, int id) {
        // Context.getDrawable already throws Resources.NotFoundException for an unknown id. This
        // check turns a null return into an IllegalStateException naming the id.
        Drawable drawable = context.getDrawable(id);
        if (drawable == null) {
            throw new IllegalStateException("Invalid resource ID: " + id);
        }
        return drawable;
    }
}
