/*
 * Names the time-management string resources. Each field holds one R.string value whose resource
 * name carries a tm_ prefix that the field name drops.
 */
package res;

import com.coloros.melrelio.R;

/**
 * Resource holder: each field points at the app's R.
 */
public final class AppStringRes {
    public static final int limit_round_unit = R.string.tm_limit_round_unit;
    public static final int showMoreUsageTitle = R.string.tm_show_more_usage_title;
    public static final int todayCardText = R.string.tm_today_card_text;
    public static final int yMarkMaxDefault = R.string.tm_y_mark_max_default;
    public static final int yMarkMedianDefault = R.string.tm_y_mark_median_default;

    private AppStringRes() {
    }
}
