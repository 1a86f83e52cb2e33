// Stand-in for the account platform library's request header values for web pages, each "/"-joined:
// Ext-System model/OS version/Android release, Ext-App package/version code/version name, Ext-USER the signed-in
// account's ssoid from the account SDK stand-in (empty while signed out), Ext-Mobile "///{isExp ? 0 : 1}/{region}"
// (the form the verification SDK's SdkHeaderInterceptor writes). The flag marks an export build; only Ext-Mobile
// carries it.
package com.platform.usercenter.common.util;

import android.content.Context;
import android.os.Build;

import com.heytap.msp.account.bean.AccountEntity;
import com.heytap.msp.sdk.AccountSdk;
import com.platform.usercenter.tools.ApkInfoHelper;
import com.platform.usercenter.tools.os.UCOSVersionUtil;

public final class UCHeaderHelper {
    private UCHeaderHelper() {
    }

    public static String createExtSystem(Context context, boolean isExp) {
        return Build.MODEL + "/" + UCOSVersionUtil.getOsVersion() + "/" + Build.VERSION.RELEASE;
    }

    public static String createExtApp(Context context) {
        return context.getPackageName() + "/" + ApkInfoHelper.getVersionCode(context) + "/" + ApkInfoHelper.getVersionName(context);
    }

    public static String createExtUser(Context context, boolean isExp) {
        AccountEntity account = AccountSdk.getAccountEntity();
        return account == null ? "" : account.getSsoid();
    }

    public static String createExtMobile(Context context, boolean isExp) {
        return "///" + (isExp ? "0" : "1") + "/" + UCOSVersionUtil.getCurRegion();
    }
}
