// Stand-in for the phone maker's compat SDK (com.oplus.compat): sets an app-op mode through the
// framework's AppOpsManager.
package com.oplus.compat.app;

import android.app.AppOpsManager;
import android.content.Context;

import com.oplus.compat.utils.util.UnSupportedApiVersionException;

public final class AppOpsManagerNative {
    private AppOpsManagerNative() {
    }

    public static void setMode(Context context, int code, int uid, String packageName, int mode)
            throws UnSupportedApiVersionException {
        AppOpsManager manager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        manager.setMode(code, uid, packageName, mode);
    }
}
