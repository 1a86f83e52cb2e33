package res;

import com.coloros.melrelio.R;

/**
 * Resource holder: each field points at the app's R.
 */
public final class DimenRes {
    public static final int bottomPadding = R.dimen.tm_bottom_padding;
    public static final int chartDividerWidth = R.dimen.tm_chart_divider_width;

    private DimenRes() {
    }
}
