package res;

import com.coloros.melrelio.R;

/**
 * Resource holder: each field points at the app's R.
 */
public final class ColorRes {
    public static final int chartBarColor = R.color.tm_chart_bar_color;
    public static final int defaultColor = R.color.tm_default_color;
    public static final int preview_background_color = R.color.preview_background_color;

    private ColorRes() {
    }
}
