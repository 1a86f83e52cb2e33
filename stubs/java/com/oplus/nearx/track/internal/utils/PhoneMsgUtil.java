// Stand-in for the phone maker's track SDK (com.oplus.nearx.track): facts about the phone (the
// Android release and the maker's ROM version, from the system properties; a.y(): the app's version code).
package com.oplus.nearx.track.internal.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.SystemProperties;

import com.oplus.nearx.track.internal.common.content.GlobalConfigHelper;

public final class PhoneMsgUtil {
    public static final PhoneMsgUtil a = new PhoneMsgUtil();

    private PhoneMsgUtil() {
    }

    /** The app's version code (0 when the package manager does not know the app). */
    public long y() {
        Context context = GlobalConfigHelper.getContext();
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).getLongVersionCode();
        } catch (PackageManager.NameNotFoundException e) {
            return 0L;
        }
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getRomVersion() {
        return SystemProperties.get("ro.build.version.oplusrom", "");
    }
}
