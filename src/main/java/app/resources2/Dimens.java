/*
 * Aliases R.dimen ids for press feedback, QR code size, a limit view's bounds, invite spacing and
 * guide padding; values are ids to resolve through Resources.
 */
package app.resources2;

import com.coloros.melrelio.R;

/**
 * The dimension resources the code names through this holder (stand for R.dimen).
 */
public final class Dimens {
    private Dimens() {
    }

    /**
     * press_scale and pressedScaleRes hold the same id, so either name reads the one dimension.
     */
    public static final int press_scale = R.dimen.press_scale;
    public static final int pressedScaleRes = R.dimen.press_scale;
    public static final int qrCodeHeight = R.dimen.qr_code_height;
    public static final int qrCodeWidth = R.dimen.qr_code_width;
    public static final int MIN_SIZE = R.dimen.limit_size_view_min_size;
    public static final int MAX_SIZE = R.dimen.limit_size_view_max_size;
    public static final int SPACING = R.dimen.invite_list_item_spacing;
    public static final int guide_horizontal_padding = R.dimen.guide_horizontal_padding;
    public static final int guide_vertical_padding = R.dimen.guide_vertical_padding;
}
