// Stand-in for the account SDK's (msp) logger: writes to android.util.Log.
package com.heytap.msp.sdk.base.common.log;

import android.util.Log;

public final class MspLog {
    private MspLog() {
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
