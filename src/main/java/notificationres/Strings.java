/*
 * Each field copies the id of the R.string entry with the same name, so the values are resource
 * ids for getString or setText, not text.
 */
package notificationres;

import com.coloros.melrelio.R;

/**
 * Strings of the notification detail screen, as R ids.
 */
public final class Strings {
    public static final int app_fence = R.string.app_fence;
    public static final int app_location = R.string.app_location;
    public static final int app_screen_time = R.string.app_screen_time;
    public static final int app_verify_quit_toast = R.string.app_verify_quit_toast;
    public static final int delete_notify_info = R.string.delete_notify_info;
    public static final int delete_the_record = R.string.delete_the_record;
    public static final int md_cloud_grade_limit = R.string.md_cloud_grade_limit;
    public static final int notification_no_permission = R.string.notification_no_permission;
    public static final int request_handled_tip = R.string.request_handled_tip;

    /**
     * The private constructor keeps the class from being instantiated.
     */
    private Strings() {
    }
}
