/*
 * Names the R.string ids the map and fence code uses. Each resource is map_ plus the field name in
 * lower snake case, whatever style the field is written in: CACHE_TIME is map_cache_time,
 * abnormalAppStatusTip is map_abnormal_app_status_tip and delete_all_title is
 * map_delete_all_title. Renaming a field does not rename its string, so both must change together.
 * The fields run in ASCII order of name, which puts the upper-case group before the rest.
 */
package com.coloros.melrelio.map;

import com.coloros.melrelio.R;

/**
 * The strings the map and fence code names through this holder (res/values/map_strings.xml).
 */
public final class MapStrings {
    /**
     * The constructor is private; the class exists only to hold the static fields below.
     */
    private MapStrings() {
    }

    /**
     * Each value is a resource id, not text. Resolve it with Context.getString or
     * Resources.getString before showing it, and format it with arguments where the string takes
     * them.
     */
    public static final int ABNORMAL_SCENE = R.string.map_abnormal_scene;
    public static final int ADD_PHONE = R.string.map_add_phone;
    public static final int AMAP_NAME = R.string.map_amap_name;
    public static final int BACKGROUND_PERMISSION_ERROR = R.string.map_background_permission_error;
    public static final int CACHE_TIME = R.string.map_cache_time;
    public static final int CALL_CONFIRM = R.string.map_call_confirm;
    public static final int CANCEL = R.string.map_cancel;
    public static final int DATE_RANGE_TO = R.string.map_date_range_to;
    public static final int DATE_SEPARATOR = R.string.map_date_separator;
    /**
     * DISTANCE_KILOMETERS and DISTANCE_METERS are two separate strings.
     */
    public static final int DISTANCE_KILOMETERS = R.string.map_distance_kilometers;
    public static final int DISTANCE_METERS = R.string.map_distance_meters;
    public static final int EVERYDAY = R.string.map_everyday;
    public static final int GO_SETTINGS_TEXT = R.string.map_go_settings_text;
    public static final int LOCATION_PERMISSION_ERROR = R.string.map_location_permission_error;
    public static final int LOCATION_PERMISSION_TIP = R.string.map_location_permission_tip;
    public static final int LOCATION_SERVICE_ERROR = R.string.map_location_service_error;
    public static final int LOCATION_SERVICE_TIP = R.string.map_location_service_tip;
    public static final int NETWORK_FAILURE = R.string.map_network_failure;
    public static final int NO_LOCATION_INFO = R.string.map_no_location_info;
    public static final int NO_MAP_APP_TOAST = R.string.map_no_map_app_toast;
    public static final int PHONE_EMPTY_TITLE = R.string.map_phone_empty_title;
    public static final int PHONE_HINT = R.string.map_phone_hint;
    public static final int PHONE_TITLE = R.string.map_phone_title;
    public static final int REFRESH_LABEL = R.string.map_refresh_label;
    public static final int RETRY_LABEL = R.string.map_retry_label;
    public static final int TIP_TEXT = R.string.map_tip_text;
    public static final int TOKEN_EMPTY_TEXT = R.string.map_token_empty_text;
    public static final int UNINSTALL_APP_TEXT = R.string.map_uninstall_app_text;
    /**
     * UNIT (map_unit) and radiusUnit (map_radius_unit) are separate resources, so editing one
     * leaves the other unchanged.
     */
    public static final int UNIT = R.string.map_unit;
    public static final int abnormalAppStatusTip = R.string.map_abnormal_app_status_tip;
    public static final int aletai = R.string.map_aletai;
    public static final int all_delete = R.string.map_all_delete;
    public static final int apiKeyQ = R.string.map_api_key_q;
    public static final int apiKeyR = R.string.map_api_key_r;
    public static final int appUninstalledTip = R.string.map_app_uninstalled_tip;
    public static final int baieTuo = R.string.map_baie_tuo;
    public static final int channelName = R.string.map_channel_name;
    /**
     * confirmTitle, confirmMessage, confirmPositive and confirmNegative are four independent
     * strings, each with its own id.
     */
    public static final int confirmMessage = R.string.map_confirm_message;
    public static final int confirmNegative = R.string.map_confirm_negative;
    public static final int confirmPositive = R.string.map_confirm_positive;
    public static final int confirmTitle = R.string.map_confirm_title;
    public static final int delete = R.string.map_delete;
    /**
     * Each of delete_all_, delete_failed_ and delete_one_ has both a _title and a _message string.
     */
    public static final int delete_all_message = R.string.map_delete_all_message;
    public static final int delete_all_title = R.string.map_delete_all_title;
    public static final int delete_failed_message = R.string.map_delete_failed_message;
    public static final int delete_failed_title = R.string.map_delete_failed_title;
    public static final int delete_one_message = R.string.map_delete_one_message;
    public static final int delete_one_title = R.string.map_delete_one_title;
    public static final int deselect_all = R.string.map_deselect_all;
    public static final int district_prefix = R.string.map_district_prefix;
    public static final int errorTipsNotifySuccess = R.string.map_error_tips_notify_success;
    public static final int fence_edit_title = R.string.map_fence_edit_title;
    public static final int fence_error_app_name = R.string.map_fence_error_app_name;
    public static final int fence_error_exit_account = R.string.map_fence_error_exit_account;
    public static final int fence_location_hint = R.string.map_fence_location_hint;
    public static final int fence_location_title = R.string.map_fence_location_title;
    public static final int fence_name_title = R.string.map_fence_name_title;
    public static final int fence_set_title = R.string.map_fence_set_title;
    public static final int fence_setting_info_morrow = R.string.map_fence_setting_info_morrow;
    public static final int fence_setting_title = R.string.map_fence_setting_title;
    public static final int fence_time_title = R.string.map_fence_time_title;
    public static final int firstButtonText = R.string.map_first_button_text;
    public static final int instructionFailedTip = R.string.map_instruction_failed_tip;
    public static final int leaveFenceWarning = R.string.map_leave_fence_warning;
    public static final int loading_delete_fence = R.string.map_loading_delete_fence;
    public static final int locatingText = R.string.map_locating_text;
    public static final int memberStatusAbnormalTip = R.string.map_member_status_abnormal_tip;
    public static final int networkUnavailableTip = R.string.map_network_unavailable_tip;
    public static final int noNetworkText = R.string.map_no_network_text;
    public static final int noResultText = R.string.map_no_result_text;
    public static final int notiGetLocation = R.string.map_noti_get_location;
    public static final int notifyOpenSuccess = R.string.map_notify_open_success;
    public static final int radiusLabel = R.string.map_radius_label;
    public static final int radiusUnit = R.string.map_radius_unit;
    public static final int readyText = R.string.map_ready_text;
    public static final int select_all = R.string.map_select_all;
    /**
     * sensitiveAreaPrefix and sensitivePrefix point at different resources,
     * map_sensitive_area_prefix and map_sensitive_prefix.
     */
    public static final int sensitiveAreaPrefix = R.string.map_sensitive_area_prefix;
    public static final int sensitivePrefix = R.string.map_sensitive_prefix;
    public static final int setting_delete = R.string.map_setting_delete;
    public static final int timeLabel = R.string.map_time_label;
    public static final int tomorrow = R.string.map_tomorrow;
    public static final int toolbarTitle = R.string.map_toolbar_title;
    public static final int yunLinSheng = R.string.map_yun_lin_sheng;
}
