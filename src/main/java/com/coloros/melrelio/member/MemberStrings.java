/*
 * Gives the member screens' string resources Java names. Each constant copies one R.string id, so
 * callers can pass these ints wherever a string resource id is expected. Most field names follow
 * their resource name, but the spelling mixes camelCase, snake_case and, for USED_TIME_FORMAT,
 * upper case. When tracing a text to its resource, go by the right-hand side, not the field name.
 */
package com.coloros.melrelio.member;

import com.coloros.melrelio.R;

/**
 * String resources of the member screens (stand for R.string).
 */
public final class MemberStrings {
    public static final int accessibilityDialogMessage = R.string.accessibility_dialog_message;
    public static final int accessibilityDialogTitle = R.string.accessibility_dialog_title;
    public static final int accountManagerSummary = R.string.account_manager_summary;
    public static final int accountManagerTitle = R.string.account_manager_title;
    public static final int accountNameFormat = R.string.account_name_format;
    public static final int accountSettings = R.string.account_settings;
    public static final int accountSettingsTitle = R.string.account_settings_title;
    public static final int app_limit = R.string.app_limit;
    public static final int cancel = R.string.cancel;
    public static final int dataSortTitle = R.string.data_sort_title;
    public static final int disabled_time = R.string.disabled_time;
    public static final int exitDialogCancel = R.string.exit_dialog_cancel;
    public static final int exitDialogConfirm = R.string.exit_dialog_confirm;
    public static final int exitDialogMessage = R.string.exit_dialog_message;
    /**
     * footerTextDefault and footerTextOplus are two separate resources. Which one a screen shows
     * is chosen where they are used, not here.
     */
    public static final int footerTextDefault = R.string.footer_text_default;
    public static final int footerTextOplus = R.string.footer_text_oplus;
    public static final int goToSettings = R.string.go_to_settings;
    public static final int healthShareSummary = R.string.health_share_summary;
    public static final int logoutDialogContinue = R.string.logout_dialog_continue;
    public static final int logoutDialogMessage = R.string.logout_dialog_message;
    public static final int logoutTitle = R.string.logout_title;
    public static final int mainCardFrameLocation = R.string.main_card_frame_location;
    public static final int member_assist = R.string.member_assist;
    public static final int member_assist_in_sharing = R.string.member_assist_in_sharing;
    public static final int member_battery_placeholder = R.string.member_battery_placeholder;
    public static final int member_phone_format = R.string.member_phone_format;
    public static final int oplusAccountSettings = R.string.oplus_account_settings;
    public static final int oplusLogoutSummary = R.string.oplus_logout_summary;
    public static final int oplusLogoutTitle = R.string.oplus_logout_title;
    public static final int optionCheckMember = R.string.option_check_member;
    public static final int optionOpenSelf = R.string.option_open_self;
    public static final int optionsDialogTitle = R.string.options_dialog_title;
    public static final int permissionDescription = R.string.permission_description;
    /**
     * permissionDescription and permissionDescriptionAlternative are likewise two independent ids,
     * so editing one text leaves the other unchanged.
     */
    public static final int permissionDescriptionAlternative = R.string.permission_description_alternative;
    public static final int permissionDialogConfirm = R.string.permission_dialog_confirm;
    public static final int permissionDialogGuide = R.string.permission_dialog_guide;
    public static final int permissionDialogMessage = R.string.permission_dialog_message;
    public static final int permissionDialogTitle = R.string.permission_dialog_title;
    public static final int remarkDialogTitle = R.string.remark_dialog_title;
    public static final int secureEventTitle = R.string.secure_event_title;
    /**
     * The upper-case name marks no difference: the field holds an R.string id like its neighbours,
     * taken from used_time_format.
     */
    public static final int USED_TIME_FORMAT = R.string.used_time_format;

    /**
     * This pair is kept apart from the alphabetical list above. The order of fields has no effect
     * on their values, so new ids can go in either block.
     */
    public static final int loadingText = R.string.loading_text;
    public static final int loadingTimeoutText = R.string.loading_timeout_text;

    /**
     * No instances are made: the private constructor leaves the class as a holder of static ids
     * only.
     */
    private MemberStrings() {
    }
}
