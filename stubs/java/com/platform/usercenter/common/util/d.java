// Stand-in for the account platform library's serial number read (compiled name com.platform.usercenter.common.util.d):
// apps may not read the serial on current phones, so it is empty (as UCDeviceInfoUtil's IMEI).
package com.platform.usercenter.common.util;

public final class d {
    private d() {
    }

    public static String b() {
        return "";
    }
}
