// Stand-in for the NearX UI kit's dark-mode colour helper: the background "black" of the current
// mode (black at night, white by day).
package com.heytap.nearx.uikit.utils;

import android.content.Context;
import android.graphics.Color;

public class NearDarkModeHelper {

    private static final NearDarkModeHelper INSTANCE = new NearDarkModeHelper();

    public static NearDarkModeHelper getInstance() {
        return INSTANCE;
    }

    public int getCurrentModeBlack(Context context) {
        return NearDarkModeUtil.isNightMode(context) ? Color.BLACK : Color.WHITE;
    }
}
