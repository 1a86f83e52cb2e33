package com.coloros.familyguard.common.utils;

import android.content.Context;
import android.graphics.Color;

import app.theme.ThemeIds;

import com.coloros.melrelio.common.utils.ThemeUtils;

/**
 * The current theme's primary colour, which the older screens tint their icons with.
 */
public final class ThemeColorUtil {
    private ThemeColorUtil() {
    }

    public static int getThemeColor(Context context) {
        return ThemeUtils.getThemeColor(context, ThemeIds.PRIMARY_COLOR, Color.BLACK);
    }
}
