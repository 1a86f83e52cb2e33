package com.coloros.familyguard.map;

import com.coloros.melrelio.R;

/**
 * Resource holder: each field points at the app's R.
 */
public final class MapAnims {
    public static final int INFO_WINDOW_SHOW = R.anim.tm_info_window_show;

    private MapAnims() {
    }
}
