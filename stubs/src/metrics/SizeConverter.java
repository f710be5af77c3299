// Stand-in for DivKit's size conversion (DivKit isn't served): dp to pixels; null gives 0.
package metrics;

import android.util.DisplayMetrics;
import android.util.TypedValue;

public abstract class SizeConverter {
    public static float dpToPx(Long dp, DisplayMetrics metrics) {
        return dp == null ? 0 : TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics);
    }
}
