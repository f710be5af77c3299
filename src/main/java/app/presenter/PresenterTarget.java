/*
 * Drawable target used by the presenter dispatchers. TargetDelegates forwards each callback,
 * together with the host, to DrawableTarget.TargetHelper, whose methods have empty bodies, so the
 * delegates currently have no effect.
 */
package app.presenter;

import android.graphics.drawable.Drawable;

import app.target.DrawableTarget;

public interface PresenterTarget extends DrawableTarget {

    abstract class TargetDelegates {
        public static void onLoadStarted(PresenterTarget host, Drawable placeholder) {
            DrawableTarget.TargetHelper.onLoadStarted(host, placeholder);
        }

        public static void onLoadFailed(PresenterTarget host, Drawable errorDrawable) {
            DrawableTarget.TargetHelper.onLoadFailed(host, errorDrawable);
        }

        public static void onResourceReady(PresenterTarget host, Drawable resource) {
            DrawableTarget.TargetHelper.onResourceReady(host, resource);
        }
    }
}
