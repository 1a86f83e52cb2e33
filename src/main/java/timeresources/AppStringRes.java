/*
 * Gives the usage and limit screens' strings, copied from R.string into fields named after them.
 * disabled_time is the only field here whose resource name has no tm_ prefix, so its field name
 * and resource name match exactly.
 */
package timeresources;

import com.coloros.melrelio.R;

/**
 * Resource holder: each field points at the app's R.
 */
public final class AppStringRes {
    /**
     * There are six comparison strings: equal, less than and more than, each in a daily form and a
     * today form. A caller picks one by the outcome of the comparison and by which form it shows.
     */
    public static final int compare_equal_daily = R.string.tm_compare_equal_daily;
    public static final int compare_less_than_daily = R.string.tm_compare_less_than_daily;
    public static final int compare_more_than_daily = R.string.tm_compare_more_than_daily;
    public static final int compare_today_equal = R.string.tm_compare_today_equal;
    public static final int compare_today_less_than = R.string.tm_compare_today_less_than;
    public static final int compare_today_more_than = R.string.tm_compare_today_more_than;
    public static final int disabled_time = R.string.disabled_time;
    public static final int disabled_time_out_screen = R.string.tm_disabled_time_out_screen;
    public static final int main_app_limit_time = R.string.tm_main_app_limit_time;
    public static final int usage_footer = R.string.tm_usage_footer;
    public static final int usage_subtitle = R.string.tm_usage_subtitle;
    public static final int usage_title = R.string.tm_usage_title;
    // the guarded phone's notices of the guardian's answers (DorreTraInitializer)
    public static final int control_panel_delay_minutes = R.string.tm_control_panel_delay_minutes;
    /**
     * Consent and overrule answers to a shorten request have one string each, separate from the
     * delay-minutes string above.
     */
    public static final int instruction_request_shorten_declare_consent = R.string.tm_instruction_request_shorten_declare_consent;
    public static final int instruction_request_shorten_declare_overrule = R.string.tm_instruction_request_shorten_declare_overrule;

    /**
     * The constructor is private, so the holder is never instantiated and only its static fields
     * are read.
     */
    private AppStringRes() {
    }
}
