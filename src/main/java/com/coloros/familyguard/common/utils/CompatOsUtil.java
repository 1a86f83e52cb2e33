package com.coloros.familyguard.common.utils;

import android.content.Context;
import android.content.res.Configuration;

import com.coloros.melrelio.common.utils.ConfigUtil2;

import java.util.List;

/**
 * What the older screens ask of the phone's system.
 */
public final class CompatOsUtil {

    private CompatOsUtil() {
    }

    /** True when the screen shows in the dark theme. */
    public static boolean isNightMode(Context context) {
        return (context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK)
                == Configuration.UI_MODE_NIGHT_YES;
    }

    /** The apps the system keeps out of time limits (they are never listed for a limit). */
    public static List<String> getWhiteList(Context context) {
        return ConfigUtil2.getAppLimitWhiteList(context);
    }
}
