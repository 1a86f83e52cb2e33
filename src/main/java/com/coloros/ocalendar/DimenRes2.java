package com.coloros.ocalendar;

import com.coloros.melrelio.R;

/**
 * The dimensions of the calendar's title editor, as R ids.
 */
public final class DimenRes2 {
    public static final int errorPaddingBottom = R.dimen.cal_error_padding_bottom;
    public static final int editHorizontalMargin = R.dimen.cal_edit_horizontal_margin;
    public static final int editTopMargin = R.dimen.cal_edit_top_margin;

    private DimenRes2() {
    }
    public static final int dimenHeaderPadding = R.dimen.cal_list_header_padding;
    public static final int translate_loop_speed = R.dimen.cal_translate_loop_speed;
    public static final int translate_loop_end = R.dimen.cal_translate_loop_end;
}
