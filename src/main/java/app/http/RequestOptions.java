/*
 * Immutable bundle of the values a bitmap conversion needs. Width, height, config and
 * allowHardware line up with the parameters of DrawableConverter.toBitmap. Nothing is validated
 * here, so a zero width is stored as is.
 */
package app.http;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * What a fetch works with: the context, the target size and the bitmap config.
 */
public final class RequestOptions {
    private final Context context;
    private final int width;
    private final int height;
    private final Bitmap.Config config;
    private final boolean allowHardware;

    public RequestOptions(Context context, int width, int height, Bitmap.Config config, boolean allowHardware) {
        this.context = context;
        this.width = width;
        this.height = height;
        this.config = config;
        this.allowHardware = allowHardware;
    }

    public Context getContext() {
        return context;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public Bitmap.Config getConfig() {
        return config;
    }

    public boolean getAllowHardware() {
        return allowHardware;
    }
}
