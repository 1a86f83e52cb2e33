// Stand-in for the phone maker's flexible (floating) window manager (com.oplus.flexiblewindow):
// reads the window mode from the configuration and packs the launch options.
package com.oplus.flexiblewindow;

import android.app.ActivityOptions;
import android.app.WindowConfiguration;
import android.content.res.Configuration;
import android.os.Bundle;

public final class FlexibleWindowManager {
    private static final FlexibleWindowManager INSTANCE = new FlexibleWindowManager();

    private FlexibleWindowManager() {
    }

    public static FlexibleWindowManager getInstance() {
        return INSTANCE;
    }

    /** An activity is flexible when it runs in a free-form window. */
    public static boolean isFlexibleActivity(Configuration configuration) {
        return configuration != null
                && configuration.windowConfiguration.getWindowingMode() == WindowConfiguration.WINDOWING_MODE_FREEFORM;
    }

    /** A flexible window suits a large screen (smallest width of 600dp or more). */
    public static boolean isFlexibleActivitySuitable(Configuration configuration) {
        return configuration != null && configuration.smallestScreenWidthDp >= 600;
    }

    public Bundle setExtraBundle(ActivityOptions options, Bundle extra) {
        Bundle bundle = options != null ? options.toBundle() : new Bundle();
        if (extra != null) {
            bundle.putAll(extra);
        }
        return bundle;
    }
}
