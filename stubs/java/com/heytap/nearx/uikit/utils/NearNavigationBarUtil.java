// Stand-in for the NearX UI kit's navigation bar helper: whether the device shows a navigation bar
// and how tall it is (from the system's resources).
package com.heytap.nearx.uikit.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;

public final class NearNavigationBarUtil {

    private NearNavigationBarUtil() {
    }

    @SuppressLint("DiscouragedApi")
    public static boolean isNavigationBarShow(Context context) {
        if (context == null) {
            return false;
        }
        Resources res = context.getResources();
        int id = res.getIdentifier("config_showNavigationBar", "bool", "android");
        return id > 0 && res.getBoolean(id);
    }

    @SuppressLint("DiscouragedApi")
    public static int getNavigationBarHeight(Context context) {
        if (context == null) {
            return 0;
        }
        Resources res = context.getResources();
        int id = res.getIdentifier("navigation_bar_height", "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }
}
