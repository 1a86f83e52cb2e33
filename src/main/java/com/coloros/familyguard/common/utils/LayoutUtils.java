package com.coloros.familyguard.common.utils;

import android.view.View;

/**
 * Layout helpers of the older screens.
 */
public final class LayoutUtils {

    private LayoutUtils() {
    }

    /** True when [view] is laid out right to left. */
    public static boolean isRtl(View view) {
        return view.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
    }
}
