// Stand-in for the phone maker's track SDK core (com.oplus.nearx.track), under the compiled names its callers use:
// the SDK's logger (s_2.e() hands it out), writing to the Android log. b = debug, d = error, j = info;
// the static b/j(logger, tag, message[, throwable]) are the forms some callers use.
package com.oplus.nearx.track.internal.utils;

import android.util.Log;

public final class Logger {
    Logger() {
    }

    public void b(String tag, String message) {
        Log.d(tag, message);
    }

    public void d(String tag, String message, Throwable throwable) {
        Log.e(tag, message, throwable);
    }

    public void j(String tag, String message, Throwable throwable) {
        Log.i(tag, message, throwable);
    }

    public static void b(Logger logger, String tag, String message) {
        logger.b(tag, message);
    }

    public static void j(Logger logger, String tag, String message) {
        logger.j(tag, message, null);
    }

    public static void j(Logger logger, String tag, String message, Throwable throwable) {
        logger.j(tag, message, throwable);
    }
}
