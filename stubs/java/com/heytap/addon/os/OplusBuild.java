// Stand-in for the phone maker's add-on SDK (com.heytap.addon): the maker's OS version code.
// The running device reports it in the system property "ro.build.version.oplus.api" (a run or
// a test sets it; without it the device reports OS 15, code 34, on Android 15). A value of -1
// makes the device a plain Android phone.
package com.heytap.addon.os;

import android.os.Build;
import android.os.SystemProperties;

public final class OplusBuild {
    public static final String VERSION_PROPERTY = "ro.build.version.oplus.api";

    public static final int OplusOS_11_0 = 19;
    public static final int OplusOS_11_1 = 20;
    public static final int OplusOS_11_2 = 21;
    public static final int OplusOS_11_3 = 22;
    public static final int OplusOS_12_0 = 23;
    public static final int OplusOS_13_0 = 26;
    public static final int OplusOS_14_0 = 30;
    public static final int OplusOS_15_0 = 34;

    private OplusBuild() {
    }

    public static int getOplusOSVERSION() {
        int defaultVersion = Build.VERSION.SDK_INT >= 35 ? OplusOS_15_0 : OplusOS_14_0;
        return SystemProperties.getInt(VERSION_PROPERTY, defaultVersion);
    }
}
