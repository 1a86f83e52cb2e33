/*
 * Maps string resources to the field names the code uses, each copied from R.string. Several
 * fields are aliases: cancelButtonText and cancel both hold R.string.cancel, and serverError holds
 * common_tip_net_error under another name. A class with the same simple name exists in package
 * shared, so an import must name the package it means. The class has no state and only a private
 * constructor.
 */
package strings;

/**
 * Resource holder: the ids the code names through AppStrings, each pointing at the app's R.
 */
public final class AppStrings {
    /**
     * The constructor is private, so the class is never instantiated.
     */
    private AppStrings() {
    }

    /**
     * Two names give one id, so changing R.string.cancel changes the text behind both fields.
     */
    public static final int cancelButtonText = com.coloros.melrelio.R.string.cancel;
    public static final int cancel = com.coloros.melrelio.R.string.cancel;
    /**
     * The bit labels are numbered 1, 2, 4 and 8. Each has one string, except bit 2, which has a
     * first and a second part.
     */
    public static final int bit1Label = com.coloros.melrelio.R.string.bit1_label;
    public static final int bit2LabelFirst = com.coloros.melrelio.R.string.bit2_label_first;
    public static final int bit2LabelSecond = com.coloros.melrelio.R.string.bit2_label_second;
    public static final int bit4Label = com.coloros.melrelio.R.string.bit4_label;
    public static final int bit8Label = com.coloros.melrelio.R.string.bit8_label;
    public static final int dismissButton = com.coloros.melrelio.R.string.dismiss_button;
    public static final int dissolveFamilyTitle = com.coloros.melrelio.R.string.dissolve_family_title;
    /**
     * messageNotificationTitle and notificationMessageTitle are separate resources despite their
     * similar names, so choose by the R name, not by the field name.
     */
    public static final int messageNotificationTitle = com.coloros.melrelio.R.string.message_notification_title;
    public static final int notificationExitFamilyTitle = com.coloros.melrelio.R.string.notification_exit_family_title;
    public static final int notificationMessageTitle = com.coloros.melrelio.R.string.notification_message_title;
    /**
     * From here on, many fields keep the resource's snake_case name, so the field name matches the
     * R.string name exactly.
     */
    public static final int open_system_limit_for_adult_content = com.coloros.melrelio.R.string.open_system_limit_for_adult_content;
    public static final int phone_limit_apply_notice_title = com.coloros.melrelio.R.string.phone_limit_apply_notice_title;
    public static final int phone_limit_notice_title = com.coloros.melrelio.R.string.phone_limit_notice_title;
    public static final int requestPermissionTitle = com.coloros.melrelio.R.string.request_permission_title;
    public static final int resetAgreedTitle = com.coloros.melrelio.R.string.reset_agreed_title;
    public static final int resetRejectedTitle = com.coloros.melrelio.R.string.reset_rejected_title;
    public static final int transferAdminTitle = com.coloros.melrelio.R.string.transfer_admin_title;
    /**
     * These system reset response titles are resources of their own, distinct from
     * resetAgreedTitle and resetRejectedTitle above.
     */
    public static final int system_reset_response_rejected_title = com.coloros.melrelio.R.string.system_reset_response_rejected_title;
    public static final int system_reset_response_approved_title = com.coloros.melrelio.R.string.system_reset_response_approved_title;
    /**
     * serverError is an alias: its resource is the common network-error tip, not a string named
     * after a server error.
     */
    public static final int serverError = com.coloros.melrelio.R.string.common_tip_net_error;
    public static final int res_notification_title_delay_phone_usage = com.coloros.melrelio.R.string.res_notification_title_delay_phone_usage;
    public static final int tuk_phone_usage_limit_notice_apply = com.coloros.melrelio.R.string.tuk_phone_usage_limit_notice_apply;
    /**
     * There are six phone-limit duration strings: minutes, hours, or hours and minutes, each in a
     * not_last and a last form. A caller picks one by the parts it shows and by which of the two
     * forms it needs.
     */
    public static final int phone_limit_minutes_not_last = com.coloros.melrelio.R.string.phone_limit_minutes_not_last;
    public static final int phone_limit_hours_not_last = com.coloros.melrelio.R.string.phone_limit_hours_not_last;
    public static final int phone_limit_hours_minutes_not_last = com.coloros.melrelio.R.string.phone_limit_hours_minutes_not_last;
    public static final int phone_limit_minutes_last = com.coloros.melrelio.R.string.phone_limit_minutes_last;
    public static final int phone_limit_hours_last = com.coloros.melrelio.R.string.phone_limit_hours_last;
    public static final int phone_limit_hours_minutes_last = com.coloros.melrelio.R.string.phone_limit_hours_minutes_last;
    public static final int phone_limit_content_label = com.coloros.melrelio.R.string.phone_limit_content_label;
    public static final int phone_limit_cleared_title = com.coloros.melrelio.R.string.phone_limit_cleared_title;
    public static final int phone_limit_set_title = com.coloros.melrelio.R.string.phone_limit_set_title;
    /**
     * The child_subscribe_type strings run from 1 to 7. Types 2, 3, 6 and 7 have primary and
     * secondary parts, while types 1, 4 and 5 have a single string.
     */
    public static final int child_subscribe_type_1 = com.coloros.melrelio.R.string.child_subscribe_type_1;
    public static final int child_subscribe_type_2_primary = com.coloros.melrelio.R.string.child_subscribe_type_2_primary;
    public static final int child_subscribe_type_2_secondary = com.coloros.melrelio.R.string.child_subscribe_type_2_secondary;
    public static final int child_subscribe_type_3_primary = com.coloros.melrelio.R.string.child_subscribe_type_3_primary;
    public static final int child_subscribe_type_3_secondary = com.coloros.melrelio.R.string.child_subscribe_type_3_secondary;
    public static final int child_subscribe_type_4 = com.coloros.melrelio.R.string.child_subscribe_type_4;
    public static final int child_subscribe_type_5 = com.coloros.melrelio.R.string.child_subscribe_type_5;
    public static final int child_subscribe_type_6_primary = com.coloros.melrelio.R.string.child_subscribe_type_6_primary;
    public static final int child_subscribe_type_6_secondary = com.coloros.melrelio.R.string.child_subscribe_type_6_secondary;
    public static final int child_subscribe_type_7_primary = com.coloros.melrelio.R.string.child_subscribe_type_7_primary;
    public static final int child_subscribe_type_7_secondary = com.coloros.melrelio.R.string.child_subscribe_type_7_secondary;
    /**
     * The note_ strings are grouped by the number in their names, in first_share and share_changed
     * forms, share_stopped forms, and title and content forms. The number is only part of the
     * resource name here.
     */
    public static final int note_161205_first_share = com.coloros.melrelio.R.string.note_161205_first_share;
    public static final int note_161205_share_changed = com.coloros.melrelio.R.string.note_161205_share_changed;
    public static final int note_161206_first_share = com.coloros.melrelio.R.string.note_161206_first_share;
    public static final int note_161206_share_changed = com.coloros.melrelio.R.string.note_161206_share_changed;
    public static final int note_161207_share_stopped = com.coloros.melrelio.R.string.note_161207_share_stopped;
    public static final int note_161208_share_stopped = com.coloros.melrelio.R.string.note_161208_share_stopped;
    public static final int note_161209_share_stopped = com.coloros.melrelio.R.string.note_161209_share_stopped;
    public static final int note_161211_share_stopped = com.coloros.melrelio.R.string.note_161211_share_stopped;
    public static final int note_162207_title = com.coloros.melrelio.R.string.note_162207_title;
    public static final int note_162207_content_primary = com.coloros.melrelio.R.string.note_162207_content_primary;
    public static final int note_162207_content_secondary = com.coloros.melrelio.R.string.note_162207_content_secondary;
    public static final int note_162208_title = com.coloros.melrelio.R.string.note_162208_title;
    public static final int note_162209_title = com.coloros.melrelio.R.string.note_162209_title;
    public static final int note_162209_content = com.coloros.melrelio.R.string.note_162209_content;
    public static final int note_163213_first_share = com.coloros.melrelio.R.string.note_163213_first_share;
    public static final int note_163213_share_changed = com.coloros.melrelio.R.string.note_163213_share_changed;
    public static final int note_171206_content = com.coloros.melrelio.R.string.note_171206_content;
    public static final int note_171207_content = com.coloros.melrelio.R.string.note_171207_content;
    /**
     * Entry 283201 has an uninstalled title next to its plain title and content, three resources
     * in all.
     */
    public static final int note_283201_uninstalled_title = com.coloros.melrelio.R.string.note_283201_uninstalled_title;
    public static final int note_283201_content = com.coloros.melrelio.R.string.note_283201_content;
    public static final int note_283201_title = com.coloros.melrelio.R.string.note_283201_title;
    /**
     * The reset request title and description pair with the reset response titles above.
     */
    public static final int system_reset_request_title = com.coloros.melrelio.R.string.system_reset_request_title;
    public static final int system_reset_request_description = com.coloros.melrelio.R.string.system_reset_request_description;
    public static final int listSeparator = com.coloros.melrelio.R.string.list_separator;
}
