package com.coloros.familyguard.common.utils;

import android.content.Context;

/**
 * Density helper of the older card views (MainInfoNoneTextView and CardFollowerInfoView).
 */
public final class DensityUtil {
    private DensityUtil() {
    }

    /** [dp] in pixels at the screen's density, rounded to the nearest pixel. */
    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
