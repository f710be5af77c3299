/*
 * Creates ViewTargetImpl instances for a view. The four-argument form applies a bit mask before
 * delegating to the two-argument form.
 */
package app.image;

import android.view.View;

import app.target.ViewTarget;

public abstract class ViewTargetsKt {
    public static final ViewTarget createViewTarget(View view, boolean required) {
        return new ViewTargetImpl(view, required);
    }

    public static ViewTarget createViewTarget(View view, boolean required, int mask, Object object) {
        // Bit value 2 forces required to true whatever was passed: mask 2 or 3 with false gives
        // true, mask 1 keeps the argument. The object argument is never read.
        if((mask & 2) != 0) {
            required = true;
        }

        return ViewTargetsKt.createViewTarget(view, required);
    }
}
