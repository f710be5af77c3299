/*
 * A log sink whose getLevel is compared with android.util.Log priorities before log is called.
 */
package imageloader;

public interface Logger {
   int getLevel();

   void log(String message, int priority, String tag, Throwable throwable);
}
