// Stand-in for the account platform library (com.platform.usercenter.tools): the runtime's flags: an export (overseas) build or not,
// the maker OS version code, and the business system (the device brand).
package com.platform.usercenter.tools.os;

import android.os.Build;

public final class UCRuntimeEnvironment {
    public static boolean sIsExp = false;
    public static int mRomVersionCode = UCOSVersionUtil.getOSVersionCode();

    private UCRuntimeEnvironment() {
    }

    public static String getXBusinessSystem() {
        return Build.BRAND;
    }
}
