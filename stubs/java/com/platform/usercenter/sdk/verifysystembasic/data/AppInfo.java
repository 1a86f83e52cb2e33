// Stand-in for the account verification SDK's (verifysystembasic) app info: the
// calling app's package and version code, as JSON.
package com.platform.usercenter.sdk.verifysystembasic.data;

import com.google.gson.Gson;

public class AppInfo {
    public String packageName;
    public int appVersion;

    public static String toJson(AppInfo info) {
        return new Gson().toJson(info);
    }
}
