// Stand-in for the NearX UI kit's theme overlay: lays the kit's overlay style (its colour attributes,
// stubs/res) over a context's theme, keeping values the theme already sets.
package com.heytap.nearx.uikit.utils;

import android.content.Context;

public class NearThemeOverlay {

    private static final NearThemeOverlay INSTANCE = new NearThemeOverlay();

    public static NearThemeOverlay getInstance() {
        return INSTANCE;
    }

    public void applyThemeOverlays(Context context) {
        context.getTheme().applyStyle(coui.support.appcompat.R.style.NearThemeOverlay, false);
    }
}
