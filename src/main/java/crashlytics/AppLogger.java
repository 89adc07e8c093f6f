package crashlytics;

import android.util.Log;

/**
 * Crashlytics' log: warnings are always written, debug and verbose lines only when the tag is
 * loggable at that level.
 */
public class AppLogger {
   private static final AppLogger DEFAULT_LOGGER = new AppLogger("FirebaseCrashlytics");
   private final String tag;

   AppLogger(String tag) {
      this.tag = tag;
   }

   public static AppLogger getLogger() {
      return DEFAULT_LOGGER;
   }

   public void debug(String text) {
      if(Log.isLoggable(this.tag, Log.DEBUG)) {
         Log.d(this.tag, text);
      }
   }

   public void verbose(String text) {
      if(Log.isLoggable(this.tag, Log.VERBOSE)) {
         Log.v(this.tag, text);
      }
   }

   public void warn(String text) {
      Log.w(this.tag, text);
   }
}
