package r6;

import com.coloros.melrelio.R;

/**
 * Resource holder written from its callers: each field points at the app's R.
 */
public final class LayoutIds {
    public static final int layout_card_divider = R.layout.layout_card_divider;

    private LayoutIds() {
    }
}
