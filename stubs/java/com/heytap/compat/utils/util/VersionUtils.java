// Stand-in for the phone maker's compat SDK (com.heytap.compat): Android release checks.
package com.heytap.compat.utils.util;

import android.os.Build;

public final class VersionUtils {
    private VersionUtils() {
    }

    public static boolean isL() {
        return Build.VERSION.SDK_INT >= 21;
    }

    public static boolean isO() {
        return Build.VERSION.SDK_INT >= 26;
    }

    public static boolean isP() {
        return Build.VERSION.SDK_INT >= 28;
    }

    public static boolean isQ() {
        return Build.VERSION.SDK_INT >= 29;
    }

    public static boolean isR() {
        return Build.VERSION.SDK_INT >= 30;
    }
}
