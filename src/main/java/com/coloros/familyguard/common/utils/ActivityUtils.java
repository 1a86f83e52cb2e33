package com.coloros.familyguard.common.utils;

import android.app.Activity;

import com.coloros.familyguard.R;

/**
 * Screen transitions of the older screens.
 */
public final class ActivityUtils {
    private ActivityUtils() {
    }

    /** The closing transition of a page that finishes: the one below comes back, this one slides out. */
    public static void closeWithAnimation(Activity activity) {
        activity.overridePendingTransition(R.anim.close_slide_enter, R.anim.close_slide_exit);
    }
}
