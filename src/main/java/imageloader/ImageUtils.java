/*
 * Static checks over drawables, paths and Uris that never open a file.
 */
package imageloader;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.VectorDrawable;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import java.util.List;
import java.util.Locale;

public abstract class ImageUtils {
    public static boolean isVectorDrawable(Drawable drawable) {
        return drawable instanceof VectorDrawable;
    }

    /**
     * The MIME type of the path's extension, or null without one.
     */
    public static String getMimeType(MimeTypeMap map, String path) {
        int dot = path.lastIndexOf('.');
        // A dot before the last slash belongs to a directory, so "a.b/file" gives null, while
        // "photo.JPG" looks up "jpg".
        if (dot < 0 || dot < path.lastIndexOf('/')) {
            return null;
        }
        return map.getMimeTypeFromExtension(path.substring(dot + 1).toLowerCase(Locale.ROOT));
    }

    /**
     * A file Uri under /android_asset/.
     */
    public static boolean isAssetUri(Uri uri) {
        List<String> segments = uri.getPathSegments();
        return "file".equals(uri.getScheme()) && !segments.isEmpty() && segments.get(0).equals("android_asset");
    }
}
