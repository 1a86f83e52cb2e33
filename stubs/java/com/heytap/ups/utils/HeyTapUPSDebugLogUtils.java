// Stand-in for the unified push SDK's (ups) debug logger: writes to android.util.Log.
package com.heytap.ups.utils;

import android.util.Log;

public final class HeyTapUPSDebugLogUtils {
    private static final String TAG = "HeyTapUPS";

    private HeyTapUPSDebugLogUtils() {
    }

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
