// Stand-in for the phone maker's RTC engine (com.oplus.ortc): its log, written to the Android log.
package com.oplus.ortc;

import android.util.Log;

public final class Logging {
    private Logging() {
    }

    public static void v(String tag, String message) {
        Log.v(tag, message);
    }

    public static void d(String tag, String message) {
        Log.d(tag, message);
    }

    public static void w(String tag, String message) {
        Log.w(tag, message);
    }

    public static void e(String tag, String message) {
        Log.e(tag, message);
    }
}
