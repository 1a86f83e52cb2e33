/*
 * Names fourteen R.dimen ids. Each resource is tm_ plus the field name in snake case, whatever
 * style the field uses: HANDLE_RADIUS is tm_handle_radius and divider_end_inset is
 * tm_divider_end_inset.
 */
package com.coloros.melrelio.map;

import com.coloros.melrelio.R;

/**
 * Resource holder: each field points at the app's R.
 */
public final class MapDimens {
    public static final int ARROW_OFFSET = R.dimen.tm_arrow_offset;
    public static final int ARROW_WIDTH = R.dimen.tm_arrow_width;
    public static final int DASH_STROKE_WIDTH = R.dimen.tm_dash_stroke_width;
    public static final int HANDLE_RADIUS = R.dimen.tm_handle_radius;
    public static final int LABEL_OFFSET = R.dimen.tm_label_offset;
    public static final int STROKE_WIDTH = R.dimen.tm_stroke_width;
    public static final int TEXT_SIZE = R.dimen.tm_text_size;
    public static final int TICK_STROKE_WIDTH = R.dimen.tm_tick_stroke_width;
    public static final int TIP_MARGIN = R.dimen.tm_tip_margin;
    public static final int TIP_OFFSET = R.dimen.tm_tip_offset;
    public static final int TIP_SPACING = R.dimen.tm_tip_spacing;
    public static final int TOUCH_SLOP_EXTRA = R.dimen.tm_touch_slop_extra;
    public static final int divider_end_inset = R.dimen.tm_divider_end_inset;
    public static final int edit_bottom_margin = R.dimen.tm_edit_bottom_margin;

    /**
     * Not instantiable from outside; only the constants are used.
     */
    private MapDimens() {
    }
}
