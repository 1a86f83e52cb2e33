package com.coloros.familyguard.map;

import com.coloros.melrelio.R;

/**
 * Resource holder: each field points at the app's R.
 */
public final class LayoutIds {
    public static final int ACTIVITY_FENCE = R.layout.activity_fence;
    public static final int AVATAR_MARKER_LAYOUT = R.layout.avatar_marker_layout;
    public static final int INFO_WINDOW_LAYOUT = R.layout.info_window_layout;

    private LayoutIds() {
    }
}
