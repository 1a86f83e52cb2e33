package app.resources;

import com.coloros.melrelio.R;

/**
 * Layouts of the notification screens and their bindings, as R ids.
 */
public final class LayoutRes {
    public static final int activity_notification_detail = R.layout.activity_notification_detail;
    public static final int fragment_notification_detail = R.layout.fragment_notification_detail;
    public static final int notification_detail_common_card = R.layout.notification_detail_common_card;
    public static final int notification_detail_request_data_content = R.layout.notification_detail_request_data_content;
    public static final int notification_remove_limit_content = R.layout.notification_remove_limit_content;

    private LayoutRes() {
    }
}
