// Stand-in for the account platform library's device facts (compiled name com.platform.usercenter.common.util.e):
// a(ctx) IMEI and b(ctx) Wi-Fi MAC are not read (empty, as on phones where apps may not read them); b() model,
// e() language tag and h() ROM build display come from the system.
package com.platform.usercenter.common.util;

import android.content.Context;
import android.os.Build;

import com.platform.usercenter.tools.device.UCDeviceInfoUtil;

public final class e {
    private e() {
    }

    public static String a(Context context) {
        return UCDeviceInfoUtil.getOSIMEI(context);
    }

    public static String b() {
        return UCDeviceInfoUtil.getModel();
    }

    public static String b(Context context) {
        return "";
    }

    public static String e() {
        return UCDeviceInfoUtil.getLanguageTag();
    }

    public static String h() {
        return Build.DISPLAY;
    }
}
