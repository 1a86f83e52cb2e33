// Stand-in for the account platform library's OS facts (compiled name com.platform.usercenter.b.a): j() is the
// phone maker's OS version, empty on this host (as UCOSVersionUtil).
package com.platform.usercenter.b;

import com.platform.usercenter.tools.os.UCOSVersionUtil;

public final class a {
    private a() {
    }

    public static String j() {
        return UCOSVersionUtil.getOsVersion();
    }
}
