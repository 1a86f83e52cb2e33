// Stand-in for the account SDK's (usercenter) sell-mode (shop demo phone) hook. This host is no
// demo phone, so registering only records the caller.
package com.heytap.usercenter.wrapper;

import android.content.Context;

import java.lang.ref.WeakReference;

public final class SellModeWrapperHelper {
    private static WeakReference<Context> registered;

    private SellModeWrapperHelper() {
    }

    public static void register(Context context) {
        registered = new WeakReference<>(context);
    }
}
