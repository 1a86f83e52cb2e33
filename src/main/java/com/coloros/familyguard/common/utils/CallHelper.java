package com.coloros.familyguard.common.utils;

import android.content.Context;

import com.coloros.familyguard.settings.utils.ToastUtils;

/**
 * Tells the user of a failed request of the older screens.
 */
public final class CallHelper {
    private CallHelper() {
    }

    /** The server's message as a toast (nothing for an empty one). */
    public static void showError(Context context, String errorMsg) {
        ToastUtils.showToast(context, errorMsg);
    }
}
