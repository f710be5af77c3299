package imageloader;

public abstract class LoggerKt {
   public static final void logError(Logger logger, String message, java.lang.Throwable t) {
      // 6 is the error priority.
      if (logger.getLevel() <= 6) {
         logger.log(message, 6, null, t);
      }
   }
}
