// Stand-in for the account platform library (com.platform.usercenter.tools): a colour resource of the application.
package com.platform.usercenter.tools.ui;

import com.platform.usercenter.BaseApp;

public final class ColorUtils {
    private ColorUtils() {
    }

    public static int getColor(int colorRes) {
        return BaseApp.mContext.getResources().getColor(colorRes, BaseApp.mContext.getTheme());
    }
}
