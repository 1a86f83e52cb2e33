/*
 * Gives time-management strings fields named by their use, each copied from R.string. Several
 * resource names are short, such as tm_b0 and tm_k, so the field name is the readable label. Keep
 * the two in step when a resource changes.
 */
package timeres;

import com.coloros.melrelio.R;

/**
 * Resource holder: each field points at the app's R.
 */
public final class AppStringRes {
    /**
     * applyingSetting and settingApplied are two separate resources, one for each stage of
     * applying a setting.
     */
    public static final int applyingSetting = R.string.tm_b0;
    public static final int settingApplied = R.string.tm_c0;
    public static final int downtimeOff = R.string.tm_e;
    public static final int downtimeTimeRange = R.string.tm_g;
    public static final int downtimeTitle = R.string.tm_k;
    public static final int nextDay = R.string.tm_k0;
    /**
     * The add and edit titles of the disabled-time editor are separate strings.
     */
    public static final int disabled_time_add_title = R.string.tm_disabled_time_add_title;
    public static final int disabled_time_edit_title = R.string.tm_disabled_time_edit_title;
    public static final int end_time_format = R.string.tm_end_time_format;
    public static final int appRemovedFromPhone = R.string.tm_j;
    public static final int accountSignedOut = R.string.tm_q;
    public static final int requestExpired = R.string.tm_r;
    public static final int selected_app_number_summary = R.string.tm_selected_app_number_summary;
    public static final int whitelist_apps_new = R.string.tm_whitelist_apps_new;
    /**
     * everyday and onlyOne are two separate resources, one for each repeat choice.
     */
    public static final int everyday = R.string.tm_everyday;
    public static final int onlyOne = R.string.tm_only_once;

    private AppStringRes() {
    }
}
