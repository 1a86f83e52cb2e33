/*
 * Copies the fence color resource ids of the com.coloros.melrelio R class into constants for this
 * package.
 */
package com.coloros.familyguard.map;

import com.coloros.melrelio.R;

/**
 * Resource holder: each field points at the app's R.
 */
public final class MapColors {
    /**
     * Fill and stroke each have a normal and a selected color.
     */
    public static final int FENCE_FILL_NORMAL = R.color.tm_fence_fill_normal;
    public static final int FENCE_FILL_SELECTED = R.color.tm_fence_fill_selected;
    public static final int FENCE_STROKE_NORMAL = R.color.tm_fence_stroke_normal;
    public static final int FENCE_STROKE_SELECTED = R.color.tm_fence_stroke_selected;

    private MapColors() {
    }
}
