/*
 * Wraps android.util.Log so each level method writes only when one of three checks passes: the
 * class-wide threshold, the caller's tag being loggable at that level, or the shared tag having
 * been loggable when the class loaded. The shared-tag flags are computed once at class
 * initialisation, so a later change to the log property does not alter them.
 */
package app.logging;

import android.util.Log;

public class Logger2 {

    public static final boolean isVerboseLoggable = isLoggable("COUI", Log.VERBOSE);

    public static final boolean isDebugLoggable = isLoggable("COUI", Log.DEBUG);

    public static final boolean isInfoLoggable = isLoggable("COUI", Log.INFO);

    public static final boolean isWarnLoggable = isLoggable("COUI", Log.WARN);

    public static final boolean isErrorLoggable = isLoggable("COUI", Log.ERROR);

    public static final boolean isAssertLoggable = isLoggable("COUI", Log.ASSERT);

    // true when no level is enabled for the "COUI" tag
    public static final boolean isQuiet = !isVerboseLoggable && !isDebugLoggable && !isInfoLoggable && !isWarnLoggable && !isErrorLoggable && !isAssertLoggable;

    /**
     * Threshold compared with the level constants; at INFO, the info, warn and error methods
     * always write, while verbose and debug depend on the other two checks.
     */
    private static int logLevel = android.util.Log.INFO;

    private static Boolean cachedFlag = null;

    public static void debug(String tag, String msg) {
        if (logLevel <= Log.DEBUG || Log.isLoggable(tag, Log.DEBUG) || isDebugLoggable) {
            Log.d(tag, msg);
        }
    }

    /**
     * The plain log of the older screens: a debug message.
     */
    public static void log(String tag, String msg) {
        debug(tag, msg);
    }

    public static void error(String tag, String msg) {
        if (logLevel <= Log.ERROR || Log.isLoggable(tag, Log.ERROR) || isErrorLoggable) {
            Log.e(tag, msg);
        }
    }

    public static void info(String tag, String msg) {
        if (logLevel <= Log.INFO || Log.isLoggable(tag, Log.INFO) || isInfoLoggable) {
            Log.i(tag, msg);
        }
    }

    public static void verbose(String tag, String msg) {
        if (logLevel <= Log.VERBOSE || Log.isLoggable(tag, Log.VERBOSE) || isVerboseLoggable) {
            Log.v(tag, msg);
        }
    }

    public static void warn(String tag, String msg) {
        if (logLevel <= Log.WARN || Log.isLoggable(tag, Log.WARN) || isWarnLoggable) {
            Log.w(tag, msg);
        }
    }

    /**
     * Writes with the throwable's stack trace and skips every gate, unlike debug.
     */
    public static void debugWithError(String tag, String msg, Throwable tr) {
        Log.d(tag, msg, tr);
    }

    /**
     * The caller's condition is the only gate here.
     */
    public static void debugIf(boolean condition, String tag, String msg) {
        if (condition) {
            Log.d(tag, msg);
        }
        }

    public static boolean isLoggable(String tag, int level) {
        return Log.isLoggable(tag, level);
    }

}
