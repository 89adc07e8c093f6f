/*
 * Writes every message to android.util.Log under the one tag "App". The short and long names are
 * aliases of the same four levels: debug, info, warn and error. Message methods pass their text
 * through format. Throwable methods pass the throwable itself along, so Log prints its stack
 * trace.
 */
package logging;

import android.util.Log;

/**
 * Static logger used across the app. Messages are format strings (String.format) when
 * arguments are given, and go to android.util.Log under one tag.
 */
public final class Logger {
    private static final String TAG = "App";

    private Logger() {
    }

    /**
     * With no arguments, the text is used as it is: log("100%") prints "100%", and a null message
     * prints "null". With arguments, String.format applies: log("got %d", 3) prints "got 3". A
     * pattern that does not fit its arguments throws IllegalFormatException.
     */
    private static String format(String message, Object... args) {
        return args == null || args.length == 0 ? String.valueOf(message) : String.format(message, args);
    }

    public static void log(String message, Object... args) {
        Log.d(TAG, format(message, args));
    }

    /**
     * The throwable's toString is the message, and the throwable is passed on so the stack trace
     * follows it.
     */
    public static void log(Throwable t) {
        Log.d(TAG, String.valueOf(t), t);
    }

    public static void d(String message, Object... args) {
        Log.d(TAG, format(message, args));
    }

    public static void debug(String message, Object... args) {
        Log.d(TAG, format(message, args));
    }

    public static void info(String message, Object... args) {
        Log.i(TAG, format(message, args));
    }

    public static void warn(String message, Object... args) {
        Log.w(TAG, format(message, args));
    }

    public static void e(String message, Object... args) {
        Log.e(TAG, format(message, args));
    }

    public static void error(String message, Object... args) {
        Log.e(TAG, format(message, args));
    }

    public static void error(Throwable t) {
        Log.e(TAG, String.valueOf(t), t);
    }

    /**
     * The formatted message replaces the throwable's toString, and the stack trace is still
     * logged.
     */
    public static void error(Throwable t, String message, Object... args) {
        Log.e(TAG, format(message, args), t);
    }

    public static void exception(Throwable t) {
        Log.e(TAG, String.valueOf(t), t);
    }

    public static void logException(Throwable t) {
        Log.e(TAG, String.valueOf(t), t);
    }
}
