/*
 * Logs an error with its throwable and no tag, only when the logger's level is at or below
 * Log.ERROR.
 */
package imageloader;

import android.util.Log;

public abstract class LoggerKt {
   public static final void logError(Logger logger, String message, Throwable t) {
      if (logger.getLevel() <= Log.ERROR) {
         logger.log(message, Log.ERROR, null, t);
      }
   }
}
