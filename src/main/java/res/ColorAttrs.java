package res;

import com.coloros.melrelio.R;

/**
 * Resource holder: each field points at the app's R.
 */
public final class ColorAttrs {
    public static final int colorActionDisabled = R.attr.tm_color_action_disabled;
    public static final int colorCardBackground = R.attr.tm_color_card_background;
    public static final int bgTransparency = R.attr.member_card_bg_transparency;

    private ColorAttrs() {
    }
}
