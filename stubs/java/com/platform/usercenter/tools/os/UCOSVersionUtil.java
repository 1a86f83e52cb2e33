// Stand-in for the account platform library (com.platform.usercenter.tools): the phone maker's OS version and the region. This host
// runs no maker OS: version code 0 and an empty version; the region is the default locale's country.
package com.platform.usercenter.tools.os;

import java.util.Locale;

public final class UCOSVersionUtil {
    private UCOSVersionUtil() {
    }

    public static int getOSVersionCode() {
        return 0;
    }

    public static String getOsVersion() {
        return "";
    }

    public static String getCurRegion() {
        return Locale.getDefault().getCountry();
    }
}
