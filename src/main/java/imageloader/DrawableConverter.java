/*
 * Stateless converter, shared through one instance, that renders a drawable into a software bitmap
 * and then optionally makes a hardware copy.
 */
package imageloader;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

public final class DrawableConverter {
    public static final DrawableConverter instance = new DrawableConverter();

    private DrawableConverter() {
    }

    /**
     * Draws the drawable into a new bitmap of the given size; a hardware config falls back to
     * ARGB_8888 when hardware bitmaps are not allowed, and always for drawing.
     */
    public Bitmap toBitmap(Drawable drawable, int width, int height, Bitmap.Config config, boolean allowHardware) {
        // For example, HARDWARE with allowHardware false returns the ARGB_8888 bitmap, while
        // RGB_565 is drawn and returned unchanged.
        Bitmap.Config drawConfig = config == Bitmap.Config.HARDWARE ? Bitmap.Config.ARGB_8888 : config;
        Bitmap bitmap = Bitmap.createBitmap(width, height, drawConfig);
        // setBounds changes the caller's drawable, which keeps these bounds afterwards.
        drawable.setBounds(0, 0, width, height);
        drawable.draw(new Canvas(bitmap));
        return config == Bitmap.Config.HARDWARE && allowHardware ? bitmap.copy(Bitmap.Config.HARDWARE, false) : bitmap;
    }
}
