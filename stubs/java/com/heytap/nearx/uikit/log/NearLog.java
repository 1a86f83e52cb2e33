// Stand-in for the NearX UI kit's logger: writes to android.util.Log.
package com.heytap.nearx.uikit.log;

import android.util.Log;

public final class NearLog {

    private NearLog() {
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void e(String tag, Throwable e) {
        Log.e(tag, String.valueOf(e.getMessage()), e);
    }
}
