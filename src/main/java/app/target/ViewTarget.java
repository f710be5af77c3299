/*
 * A drawable target that also exposes the View it draws into.
 */
package app.target;

import android.view.View;

public interface ViewTarget extends DrawableTarget {
    View getView();
}
