/*
 * Wraps a view as a ViewTarget and forwards all three load callbacks to the static helpers in
 * DrawableTarget.TargetHelper, passing itself as the target, so the drawing behaviour lives there.
 * The required flag is only stored and exposed; none of the callbacks read it.
 */
package app.image;

import android.graphics.drawable.Drawable;
import android.view.View;

import app.target.DrawableTarget;
import app.target.ViewTarget;

/**
 * A target over a view; required marks a target whose load must not be skipped.
 */
final class ViewTargetImpl implements ViewTarget {
    private final View view;
    private final boolean required;

    ViewTargetImpl(View view, boolean required) {
        this.view = view;
        this.required = required;
    }

    @Override
    public View getView() {
        return view;
    }

    public boolean isRequired() {
        return required;
    }

    @Override
    public void onLoadStarted(Drawable placeholder) {
        DrawableTarget.TargetHelper.onLoadStarted(this, placeholder);
    }

    @Override
    public void onLoadFailed(Drawable errorDrawable) {
        DrawableTarget.TargetHelper.onLoadFailed(this, errorDrawable);
    }

    @Override
    public void onResourceReady(Drawable resource) {
        DrawableTarget.TargetHelper.onResourceReady(this, resource);
    }
}
