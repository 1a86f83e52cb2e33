// Stand-in for the account platform library's package helper (compiled name com.platform.usercenter.common.helper.a):
// b(ctx, package) is the installed package's version code (0 when it isn't installed).
package com.platform.usercenter.common.helper;

import android.content.Context;

import com.platform.usercenter.tools.ApkInfoHelper;

public final class a {
    private a() {
    }

    public static int b(Context context, String packageName) {
        return ApkInfoHelper.getVersionCode(context, packageName);
    }
}
