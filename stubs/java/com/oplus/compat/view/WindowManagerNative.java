// Stand-in for the phone maker's compat SDK (com.oplus.compat): adds a window through the
// context's WindowManager.
package com.oplus.compat.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.oplus.compat.utils.util.UnSupportedApiVersionException;

public final class WindowManagerNative {
    private WindowManagerNative() {
    }

    public static void addView(Context context, View view, ViewGroup.LayoutParams params)
            throws UnSupportedApiVersionException {
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).addView(view, params);
    }
}
