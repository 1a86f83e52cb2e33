// Stand-in for the NearX UI kit's panel helper: orientation, status bar height, the activity behind
// a context, multi-window mode and the panel's maximum height (the screen height less the status
// bar and the panel's top padding).
package com.heytap.nearx.uikit.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.TypedValue;

import com.heytap.nearx.uikit.R;

public final class NearPanelMultiWindowUtils {

    private NearPanelMultiWindowUtils() {
    }

    public static boolean isPortrait(Context context) {
        return isPortrait(context.getResources().getConfiguration());
    }

    public static boolean isPortrait(Configuration configuration) {
        return configuration.orientation != Configuration.ORIENTATION_LANDSCAPE;
    }

    @SuppressLint("DiscouragedApi")
    public static int getStatusBarHeight(Context context) {
        Resources res = context.getResources();
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }

    /** The activity a context stands for, through any wrappers; null when there is none. */
    public static Activity contextToActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    public static boolean isInMultiWindowMode(Activity activity) {
        return activity != null && activity.isInMultiWindowMode();
    }

    public static int getPanelMaxHeight(Context context, Configuration configuration) {
        Resources res = context.getResources();
        int screenHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                configuration.screenHeightDp, res.getDisplayMetrics());
        return screenHeight - getStatusBarHeight(context)
                - res.getDimensionPixelOffset(R.dimen.nx_panel_normal_padding_top);
    }
}
