package res;

import com.coloros.melrelio.R;

/**
 * Resource holder: each field points at the app's R.
 */
public final class CommonColorRes {
    public static final int tokenColorBackgroundQuaternary = R.color.tm_token_color_background_quaternary;
    public static final int tokenColorBackgroundSecondary = R.color.tm_token_color_background_secondary;

    private CommonColorRes() {
    }
}
