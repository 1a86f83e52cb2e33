package res;

import com.coloros.melrelio.R;

/**
 * Resource holder: each field points at the app's R.
 */
public final class NameColorRes {
    public static final int colorActionDisabled = R.color.tm_color_action_disabled;
    public static final int colorActionPressed = R.color.tm_color_action_pressed;

    private NameColorRes() {
    }
}
