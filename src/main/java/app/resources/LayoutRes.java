/*
 * Aliases R.layout entries for the notification screens: the detail activity and fragment, one
 * content layout per notification kind, and the list activity, fragment and rows; values are
 * layout ids to inflate.
 */
package app.resources;

import com.coloros.melrelio.R;

/**
 * Layouts of the notification screens and their bindings, as R ids.
 */
public final class LayoutRes {
    public static final int activity_notification_detail = R.layout.activity_notification_detail;
    public static final int fragment_notification_detail = R.layout.fragment_notification_detail;
    public static final int notification_detail_common_card = R.layout.notification_detail_common_card;
    /**
     * Content layouts mostly carry the notification_detail_ prefix, but remove_limit and
     * system_limit use a bare notification_ prefix, so searching by prefix misses them.
     */
    public static final int notification_detail_request_data_content = R.layout.notification_detail_request_data_content;
    public static final int notification_remove_limit_content = R.layout.notification_remove_limit_content;
    public static final int notification_detail_app_limit_content = R.layout.notification_detail_app_limit_content;
    public static final int notification_detail_data_share_content = R.layout.notification_detail_data_share_content;
    public static final int notification_detail_delay_app_content = R.layout.notification_detail_delay_app_content;
    public static final int notification_detail_disable_time_content = R.layout.notification_detail_disable_time_content;
    public static final int notification_detail_phone_limit_content = R.layout.notification_detail_phone_limit_content;
    public static final int notification_detail_fence_content = R.layout.notification_detail_fence_content;
    /**
     * guardian_permission lacks the _content suffix that its neighbours carry, though it sits in
     * the same detail set.
     */
    public static final int notification_detail_guardian_permission = R.layout.notification_detail_guardian_permission;
    public static final int notification_detail_health_open_permission_content = R.layout.notification_detail_health_open_permission_content;
    public static final int notification_detail_heart_abnormal_content = R.layout.notification_detail_heart_abnormal_content;
    public static final int notification_detail_message_content = R.layout.notification_detail_message_content;
    public static final int notification_detail_permission_note_content = R.layout.notification_detail_permission_note_content;
    public static final int notification_detail_permission_request_content = R.layout.notification_detail_permission_request_content;
    public static final int notification_detail_security_content = R.layout.notification_detail_security_content;
    /**
     * The tumble reminder entry is a card, like common_card, not a content layout.
     */
    public static final int notification_detail_tumble_reminder_card = R.layout.notification_detail_tumble_reminder_card;
    public static final int notification_detail_update_app_content = R.layout.notification_detail_update_app_content;
    public static final int notification_system_limit_content = R.layout.notification_system_limit_content;
    /**
     * The list screen's layouts: its activity and base fragment, the none-view row and the regular
     * row.
     */
    public static final int activity_notification = R.layout.activity_notification;
    public static final int fragment_notification_base = R.layout.fragment_notification_base;
    public static final int notification_item_none_view = R.layout.notification_item_none_view;
    public static final int notification_item_view = R.layout.notification_item_view;
    /**
     * NOTIFICATION_ITEM_VIEW holds the same id as notification_item_view, so either name inflates
     * the same row and a change to that one R entry moves both.
     */
    public static final int NOTIFICATION_ITEM_VIEW = R.layout.notification_item_view;

    /**
     * Private so the holder is never instantiated.
     */
    private LayoutRes() {
    }
}
