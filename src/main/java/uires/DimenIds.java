package uires;

import com.coloros.melrelio.R;

/**
 * The dimensions the code names through this holder, as R ids.
 */
public final class DimenIds {
    public static final int editTitleSpacingStart = R.dimen.cal_edit_title_spacing_start;
    public static final int editTitleSpacingEnd = R.dimen.cal_edit_title_spacing_end;
    public static final int editTitleTextSize = R.dimen.cal_edit_title_text_size;

    private DimenIds() {
    }
}
