/*
 * Holds one process-wide ImageDiskCache, built in an "image_cache" subdirectory of the app's cache
 * directory.
 */
package imageloader;

import android.content.Context;

import diskcache.ImageDiskCache;
import app.io.IoBase;

public final class ImageCacheProvider {
   private static ImageDiskCache cache;
   public static final ImageCacheProvider instance;

   /**
    * The synchronized lazy check means concurrent first calls build only one cache. Later calls
    * return that same cache whatever context they pass.
    */
   public final synchronized ImageDiskCache getImageCache(Context context) {
      ImageDiskCache current = cache;
      if (current == null) {
         current = new ImageDiskCache.Builder().directory(IoBase.resolve(Utils.getSafeCacheDir(context), "image_cache")).build();
         cache = current;
      }

      return current;
   }

   private ImageCacheProvider() {
   }

   static {
      instance = new ImageCacheProvider();
   }
}
