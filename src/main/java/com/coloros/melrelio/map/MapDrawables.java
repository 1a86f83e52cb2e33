/*
 * Names R.drawable ids for the map and fence screens. The first eleven follow the rule tm_ plus
 * the field name in snake case; for example, dayClearIcon is tm_day_clear_icon.
 */
package com.coloros.melrelio.map;

import com.coloros.melrelio.R;

/**
 * Resource holder: each field points at the app's R.
 */
public final class MapDrawables {
    public static final int HANDLE = R.drawable.tm_handle;
    public static final int TIP_ICON = R.drawable.tm_tip_icon;
    public static final int bg_fence_set_dark = R.drawable.tm_bg_fence_set_dark;
    public static final int bg_fence_set_light = R.drawable.tm_bg_fence_set_light;
    public static final int dayBackground = R.drawable.tm_day_background;
    public static final int dayClearIcon = R.drawable.tm_day_clear_icon;
    public static final int ic_tip_location = R.drawable.tm_ic_tip_location;
    public static final int ic_tip_search = R.drawable.tm_ic_tip_search;
    public static final int nightBackground = R.drawable.tm_night_background;
    public static final int nightClearIcon = R.drawable.tm_night_clear_icon;
    public static final int searchIconDrawable = R.drawable.tm_search_icon_drawable;

    /**
     * These two break that rule: they point at member_ resources whose names differ from the
     * fields, so a rename on either side must be matched by hand.
     */
    public static final int locationErrorTipsIcon = R.drawable.member_location_error_tips;
    public static final int defaultMapImage = R.drawable.member_default_map;

    private MapDrawables() {
    }
}
