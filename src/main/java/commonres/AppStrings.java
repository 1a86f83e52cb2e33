/*
 * Gives the code names for string resource ids. Several names are aliases for one resource, so
 * callers using different names still show the same text, and changing a string's text means
 * editing the resource, not a field here.
 */
package commonres;

import com.coloros.melrelio.R;

/**
 * The string resources the code names through this holder.
 */
public final class AppStrings {
    private AppStrings() {
    }

    /**
     * CANCEL, cancel, negativeButton and string_id_cancel all hold R.string.cancel, so comparing
     * them by id gives equality.
     */
    public static final int CANCEL = R.string.cancel;
    /**
     * confirm and string_id_confirm hold the same id as this one.
     */
    public static final int CONFIRM = R.string.confirm;
    /**
     * DEFAULT_FAIL_MESSAGE, operationFailed and operationFail resolve to one string.
     */
    public static final int DEFAULT_FAIL_MESSAGE = R.string.operationFailed;
    public static final int GO_SETTINGS = R.string.map_go_settings_text;
    public static final int NETWORK_ERROR_TOAST = R.string.network_error_toast;
    /**
     * noNetworkHint has this same id, and noNetworkTitle matches NETWORK_UNAVAILABLE_TITLE below.
     */
    public static final int NETWORK_UNAVAILABLE_HINT = R.string.networkErrorTip;
    public static final int NETWORK_UNAVAILABLE_TITLE = R.string.network_unavailable;
    public static final int NOT_NOW = R.string.notNow;
    public static final int PERMISSION_MESSAGE_CALL = R.string.permissionCallMessage;
    public static final int PERMISSION_MESSAGE_CONTACTS = R.string.permissionContactsMessage;
    public static final int PERMISSION_TITLE_CALL = R.string.permissionCallTitle;
    public static final int PERMISSION_TITLE_CONTACTS = R.string.permissionContactsTitle;
    public static final int operationFailed = R.string.operationFailed;
    /**
     * Four names point at the sell-mode string: SELL_MODE_TOAST, sellModeToast,
     * sellModeUnavailable and sell_mode_unsupported.
     */
    public static final int SELL_MODE_TOAST = R.string.sell_mode_not_supported;
    /**
     * requestFailedToast shares this id.
     */
    public static final int requestFailed = R.string.requestFailed;
    public static final int cancel = R.string.cancel;
    public static final int confirm = R.string.confirm;
    /**
     * The dorreTra strings cover hours, minutes, both together and none, plus NotLast variants of
     * the hours, minutes and combined forms.
     */
    public static final int dorreTraHeader = R.string.dorreTraHeader;
    public static final int dorreTraHours = R.string.dorreTraHours;
    public static final int dorreTraHoursMinutes = R.string.dorreTraHoursMinutes;
    public static final int dorreTraHoursMinutesNotLast = R.string.dorreTraHoursMinutesNotLast;
    public static final int dorreTraHoursNotLast = R.string.dorreTraHoursNotLast;
    public static final int dorreTraMinutes = R.string.dorreTraMinutes;
    public static final int dorreTraMinutesNotLast = R.string.dorreTraMinutesNotLast;
    public static final int dorreTraNone = R.string.dorreTraNone;
    public static final int dorreTraTitle = R.string.dorreTraTitle;
    /**
     * The duration strings are named here by the hour and minute parts they hold, under names that
     * differ from their resource names.
     */
    public static final int hourAndMinute = R.string.duration_hours_minute;
    public static final int hourOnly = R.string.duration_hours;
    public static final int locationContent = R.string.locationContent;
    public static final int minuteOnly = R.string.duration_minute;
    public static final int negativeButton = R.string.cancel;
    public static final int negativeButtonText = R.string.negativeButtonText;
    public static final int networkInvalid = R.string.common_network_invalid;
    public static final int noNetworkHint = R.string.networkErrorTip;
    public static final int noNetworkTitle = R.string.network_unavailable;
    public static final int operationFail = R.string.operationFailed;
    public static final int permissionRequest = R.string.permissionRequest;
    public static final int requestFailedToast = R.string.requestFailed;
    public static final int runningDays = R.string.runningDays;
    public static final int selectMemberTitle = R.string.selectMemberTitle;
    public static final int sellModeToast = R.string.sell_mode_not_supported;
    public static final int sellModeUnavailable = R.string.sell_mode_not_supported;
    public static final int sell_mode_unsupported = R.string.sell_mode_not_supported;
    public static final int string_id_cancel = R.string.cancel;
    public static final int string_id_confirm = R.string.confirm;
    public static final int titleActionText = R.string.titleActionText;
}
