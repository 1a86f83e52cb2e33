// Stand-in for the NearX UI kit's view helper: whether a view lays out right to left.
package com.heytap.nearx.uikit.utils;

import android.view.View;

public final class NearViewUtil {

    private NearViewUtil() {
    }

    public static boolean isRtl(View view) {
        return view.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
    }
}
