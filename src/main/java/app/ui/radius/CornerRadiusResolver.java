/*
 * Converts a border style's cornerRadius expression into an array of eight equal pixel values. The
 * expression is evaluated with the given resolver, and the result is converted from dp to px using
 * the display metrics.
 */
package app.ui.radius;

import android.util.DisplayMetrics;

import expression.ValueExpression;
import expression.ValueResolver;
import metrics.SizeConverter;
import style.BorderStyle;

public abstract class CornerRadiusResolver {
    public static final float[] getCornerRadii(BorderStyle source, DisplayMetrics metrics, ValueResolver resolver) {
        return resolveRadii(source, metrics, resolver);
    }

    private static final float[] resolveRadii(BorderStyle source, DisplayMetrics metrics, ValueResolver resolver) {
        ValueExpression expression = source.cornerRadius;
        // evaluate must return a Long, or the cast throws. When there is no expression, null is
        // passed on to dpToPx.
        Long value = expression != null ? (Long) expression.evaluate(resolver) : null;
        float radius = SizeConverter.dpToPx(value, metrics);
        return new float[]{radius, radius, radius, radius, radius, radius, radius, radius};
    }
}
