// Stand-in for the phone maker's compat SDK (com.oplus.compat): version checks against the
// running Android release and the maker's OS version (com.heytap.addon.os.OplusBuild).
package com.oplus.compat.utils.util;

import android.os.Build;

import com.heytap.addon.os.OplusBuild;

public final class VersionUtils {
    private VersionUtils() {
    }

    public static boolean isQ() {
        return Build.VERSION.SDK_INT >= 29;
    }

    public static boolean isR() {
        return Build.VERSION.SDK_INT >= 30;
    }

    public static boolean isS() {
        return Build.VERSION.SDK_INT >= 31;
    }

    public static boolean isOsVersion11_3() {
        return OplusBuild.getOplusOSVERSION() >= OplusBuild.OplusOS_11_3;
    }
}
