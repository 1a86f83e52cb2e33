package resources;

import com.coloros.melrelio.R;

/**
 * Resource holder: each field points at the app's R.
 */
public final class ColorAttrs {
    public static final int panelBackgroundTint = R.attr.tm_panel_background_tint;

    private ColorAttrs() {
    }
}
