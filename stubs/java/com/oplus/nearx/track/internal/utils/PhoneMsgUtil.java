// Stand-in for the phone maker's track SDK (com.oplus.nearx.track): facts about the phone (the
// Android release and the maker's ROM version, from the system properties).
package com.oplus.nearx.track.internal.utils;

import android.os.Build;
import android.os.SystemProperties;

public final class PhoneMsgUtil {
    private PhoneMsgUtil() {
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getRomVersion() {
        return SystemProperties.get("ro.build.version.oplusrom", "");
    }
}
