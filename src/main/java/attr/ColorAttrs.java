package attr;

import com.coloros.melrelio.R;

/**
 * Resource holder: each field points at the app's R.
 */
public final class ColorAttrs {
    public static final int panelBackground = R.attr.tm_panel_background;

    private ColorAttrs() {
    }
}
