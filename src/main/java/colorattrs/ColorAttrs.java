package colorattrs;

import com.coloros.melrelio.R;

/**
 * Theme colour attributes, as R ids.
 */
public final class ColorAttrs {
    public static final int panelBackground = R.attr.panelBackgroundColor;

    private ColorAttrs() {
    }
}
