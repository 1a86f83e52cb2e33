// Stand-in for the phone maker's older compat SDK (com.calvofen): its version checks, under the
// names its callers use: a() is "Android R or later", e() is "Android Q or later".
package com.calvofen.util;

import android.os.Build;

public final class a {
    private a() {
    }

    public static boolean a() {
        return Build.VERSION.SDK_INT >= 30;
    }

    public static boolean e() {
        return Build.VERSION.SDK_INT >= 29;
    }
}
