package res;

import com.coloros.melrelio.R;

/**
 * Resource holder written from its callers: each field points at the app's R.
 */
public final class ViewIds {
    public static final int appIcon1 = R.id.app_icon1;
    public static final int appIcon2 = R.id.app_icon2;
    public static final int appIcon3 = R.id.app_icon3;
    public static final int app_icon_placeholder = R.id.app_icon_placeholder;
    public static final int chart = R.id.chart;
    public static final int layout_app_icon = R.id.layout_app_icon;
    public static final int showMoreTitle = R.id.show_more_title;
    public static final int xMarks = R.id.x_marks;
    public static final int yMarkMax = R.id.y_mark_max;
    public static final int yMarkMedian = R.id.y_mark_median;
    public static final int yMarkMin = R.id.y_mark_min;
    public static final int yMarks = R.id.y_marks;

    private ViewIds() {
    }
}
