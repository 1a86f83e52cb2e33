package app.resources2;

import com.coloros.melrelio.R;

/**
 * The dimension resources the code names through this holder (stand for R.dimen).
 */
public final class Dimens {
    private Dimens() {
    }

    public static final int press_scale = R.dimen.press_scale;
    public static final int pressedScaleRes = R.dimen.press_scale;
    public static final int qrCodeHeight = R.dimen.qr_code_height;
    public static final int qrCodeWidth = R.dimen.qr_code_width;
}
