/*
 * Copies the view ids that the map screens look up from the com.coloros.melrelio R class into
 * constants. Callers in this package name them here rather than importing that R.
 */
package com.coloros.familyguard.map;

import com.coloros.melrelio.R;

/**
 * Resource holder: each field points at the app's R.
 */
public final class MapIds {
    public static final int AVATAR_IMAGE = R.id.avatar_image;
    public static final int BACK_BUTTON = R.id.back_button;
    public static final int CACHE_TIME_TEXT = R.id.cache_time_text;
    /**
     * The error and failure ids cover the error tips card with its text, and the failure layout
     * with its title and hint.
     */
    public static final int ERROR_TEXT = R.id.error_text;
    public static final int ERROR_TIPS_CARD = R.id.error_tips_card;
    public static final int FAILURE_HINT = R.id.failure_hint;
    public static final int FAILURE_LAYOUT = R.id.failure_layout;
    public static final int FAILURE_TITLE = R.id.failure_title;
    public static final int FENCE_DELETE = R.id.fence_delete;
    public static final int FENCE_NAME = R.id.fence_name;
    /**
     * The GPS tips ids form a set of four: the layout, its title, and the confirm and cancel
     * buttons.
     */
    public static final int GPS_TIPS_CANCEL = R.id.gps_tips_cancel;
    public static final int GPS_TIPS_CONFIRM = R.id.gps_tips_confirm;
    public static final int GPS_TIPS_LAYOUT = R.id.gps_tips_layout;
    public static final int GPS_TIPS_TITLE = R.id.gps_tips_title;
    public static final int GUARDIAN_CARD = R.id.guardian_card;
    public static final int INVALID_LOCATION_ICON = R.id.invalid_location_icon;
    public static final int LOCATE_BUTTON = R.id.locate_button;
    public static final int MAP_VIEW = R.id.map_view;
    /**
     * Each of the two pulse images has its own layout further down: multi goes with the
     * multi-window layout, normal with the normal layout.
     */
    public static final int MULTI_PULSE_IMAGE = R.id.multi_pulse_image;
    public static final int MULTI_WINDOW_LAYOUT = R.id.multi_window_layout;
    /**
     * This locate button is separate from LOCATE_BUTTON and belongs to the multi-window layout.
     */
    public static final int MULTI_WINDOW_LOCATE_BUTTON = R.id.multi_window_locate_button;
    public static final int NORMAL_LAYOUT = R.id.normal_layout;
    public static final int NORMAL_PULSE_IMAGE = R.id.normal_pulse_image;

    /**
     * The private constructor blocks instances, since the class only holds constants.
     */
    private MapIds() {
    }
}
