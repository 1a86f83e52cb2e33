package evvavan;

import com.coloros.melrelio.R;

/**
 * Margins of the notes list's empty view, as R ids.
 */
public final class DimenRes {
    public static final int imageMarginCompact = R.dimen.leave_empty_image_margin_compact;
    public static final int imageMarginSmall = R.dimen.leave_empty_image_margin_small;
    public static final int imageMarginLarge = R.dimen.leave_empty_image_margin_large;
    public static final int textMarginCompact = R.dimen.leave_empty_text_margin_compact;
    public static final int textMarginSmall = R.dimen.leave_empty_text_margin_small;
    public static final int textMarginLarge = R.dimen.leave_empty_text_margin_large;

    private DimenRes() {
    }
}
