// Stand-in for the NearX UI kit's dark-mode helper: night mode of a context, force-dark of a view.
package com.heytap.nearx.uikit.utils;

import android.content.Context;
import android.view.View;

import com.calvofen.support.util.ColorDarkModeUtil;

public class NearDarkModeUtil {

    public static boolean isNightMode(Context context) {
        return ColorDarkModeUtil.isNightMode(context);
    }

    public static void setForceDarkAllow(View view, boolean allow) {
        ColorDarkModeUtil.setForceDarkAllow(view, allow);
    }
}
