/*
 * Holds dimension ids as constants behind a private constructor; most field names are camelCase,
 * while the two grid spacings keep the resource's snake_case name.
 */
package com.coloros.melrelio.health;

import com.coloros.melrelio.R;

/**
 * Dimension resources of the health and location cards (stand for R.dimen).
 */
public final class HealthDimenRes {
    public static final int health_grid_horizontal_space = R.dimen.health_grid_horizontal_space;
    public static final int health_grid_vertical_space = R.dimen.health_grid_vertical_space;
    /**
     * Two location values come with a Fallback twin; locationInfoTopMarginFallback stands alone,
     * and locationTextTopMargin has no fallback.
     */
    public static final int locationCardTopMargin = R.dimen.location_card_top_margin;
    public static final int locationCardTopMarginFallback = R.dimen.location_card_top_margin_fallback;
    public static final int locationInfoHeight = R.dimen.location_info_height;
    public static final int locationInfoHeightFallback = R.dimen.location_info_height_fallback;
    public static final int locationInfoTopMarginFallback = R.dimen.location_info_top_margin_fallback;
    public static final int locationTextTopMargin = R.dimen.location_text_top_margin;
    public static final int meterTextSize = R.dimen.meter_text_size;
    /**
     * Avatar image, avatar and icon sizes each come in a normal and an only variant.
     */
    public static final int normalAvatarImageSize = R.dimen.normal_avatar_image_size;
    public static final int normalAvatarSize = R.dimen.normal_avatar_size;
    public static final int normalIconSize = R.dimen.normal_icon_size;
    public static final int onlyAvatarImageSize = R.dimen.only_avatar_image_size;
    public static final int onlyAvatarSize = R.dimen.only_avatar_size;
    public static final int onlyIconSize = R.dimen.only_icon_size;

    private HealthDimenRes() {
    }
}
