// Stand-in for the phone maker's add-on SDK (com.heytap.addon): Android release checks.
package com.heytap.addon.utils;

import android.os.Build;

public final class VersionUtils {
    private VersionUtils() {
    }

    public static boolean greaterOrEqualsToR() {
        return Build.VERSION.SDK_INT >= 30;
    }

    public static boolean greaterOrEqualsToQ() {
        return Build.VERSION.SDK_INT >= 29;
    }
}
