// Stand-in for the account platform web bridge library (uws): lets a page scroll under a
// transparent navigation bar.
package com.platform.usercenter.uws.util;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;

public final class NavigationUwsUtils {
    private NavigationUwsUtils() {
    }

    public static void scrollPageNoNeedPadding(Activity activity) {
        if (activity == null) {
            return;
        }
        View decor = activity.getWindow().getDecorView();
        decor.setSystemUiVisibility(decor.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        activity.getWindow().setNavigationBarColor(Color.TRANSPARENT);
    }
}
