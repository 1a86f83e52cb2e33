// Stand-in for the account platform library's log (compiled name com.platform.usercenter.common.lib.utils.e):
// a(msg) logs at debug level, e(msg) at error level, through UCLogUtil.
package com.platform.usercenter.common.lib.utils;

import com.platform.usercenter.tools.log.UCLogUtil;

public final class e {
    private e() {
    }

    public static void a(String msg) {
        UCLogUtil.d(msg);
    }

    public static void e(String msg) {
        UCLogUtil.e(msg);
    }
}
