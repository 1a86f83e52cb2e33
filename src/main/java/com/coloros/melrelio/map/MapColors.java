package com.coloros.melrelio.map;

import com.coloros.melrelio.R;

/**
 * Resource holder: each field points at the app's R.
 */
public final class MapColors {
    public static final int FILL = R.color.tm_fill;
    public static final int LINE_COLOR = R.color.tm_line_color;
    public static final int TIP_BACKGROUND = R.color.tm_tip_background;
    public static final int TIP_TEXT = R.color.tm_tip_text;

    private MapColors() {
    }
}
