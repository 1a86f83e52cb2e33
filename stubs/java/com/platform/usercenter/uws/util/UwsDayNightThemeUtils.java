// Stand-in for the account platform web bridge library (uws): day/night state of its pages.
package com.platform.usercenter.uws.util;

import android.content.Context;
import android.content.res.Configuration;

public final class UwsDayNightThemeUtils {
    private UwsDayNightThemeUtils() {
    }

    /** True in day (light) mode, false in night mode. */
    public static boolean getDarkLightStatus(Context context) {
        if (context == null) {
            return true;
        }
        int mode = context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        return mode != Configuration.UI_MODE_NIGHT_YES;
    }
}
