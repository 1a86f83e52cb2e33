package com.coloros.familyguard.map;

import com.coloros.melrelio.R;

/**
 * Resource holder: each field points at the app's R.
 */
public final class MapDimens {
    public static final int CIRCLE_STROKE_WIDTH = R.dimen.tm_circle_stroke_width;

    private MapDimens() {
    }
}
