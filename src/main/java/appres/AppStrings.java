/*
 * Holds general app string ids, each copied from the app's generated R.string. It shares its
 * simple name with app.strings.AppStrings in another package, so code that uses both must qualify
 * one of them.
 */
package appres;

import com.coloros.melrelio.R;

/**
 * App strings, as R ids.
 */
public final class AppStrings {
    public static final int app_cancel = R.string.app_cancel;
    public static final int app_md_cloud_unsupport_tab = R.string.app_md_cloud_unsupport_tab;
    /**
     * This is the same id as app.resources2.InviteStringRes.network_not_available.
     */
    public static final int network_not_available = R.string.network_not_available;
    public static final int operation_failed = R.string.operation_failed;

    public static final int member_select_sharing_code = R.string.member_select_sharing_code;

    /**
     * The member_ prefix is dropped here, so usage_empty_tip resolves to
     * R.string.member_usage_empty_tip, and its _alt twin is a separate entry.
     */
    public static final int usage_empty_tip = R.string.member_usage_empty_tip;
    public static final int usage_empty_tip_alt = R.string.member_usage_empty_tip_alt;
    public static final int notify_permission_tip = R.string.member_notify_permission_tip;
    /**
     * phone_limit drops the tm_ prefix and points at R.string.tm_phone_limit.
     */
    public static final int phone_limit = R.string.tm_phone_limit;

    private AppStrings() {
    }
}
