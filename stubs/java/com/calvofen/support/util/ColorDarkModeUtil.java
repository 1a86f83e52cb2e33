// Stand-in for the older Color UI kit's dark-mode helper: whether a context is in night mode, and
// whether a view may be force-darkened.
package com.calvofen.support.util;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.view.View;

public class ColorDarkModeUtil {

    public static boolean isNightMode(Context context) {
        return (context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK)
                == Configuration.UI_MODE_NIGHT_YES;
    }

    public static void setForceDarkAllow(View view, boolean allow) {
        if (view != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            view.setForceDarkAllowed(allow);
        }
    }
}
