/*
 * Gathers the string ids behind the invite, QR-code, guide, subscribe, system-reset and network
 * messages under one class. Each field copies its value from the app's generated R.string, so a
 * caller that uses this class names the id here rather than in R. The fields hold ids, not text: a
 * caller turns one into text through a Context or Resources lookup. Nothing here holds state or
 * needs calls in any order.
 */
package app.resources2;

import com.coloros.melrelio.R;

/**
 * The string resources the code names through this holder.
 */
public final class InviteStringRes {
    /**
     * The private constructor keeps the class from being instantiated, so only its static fields
     * are ever used.
     */
    private InviteStringRes() {
    }

    /**
     * The upper-case fields at the top are R entries of their own, apart from their lower-case
     * look-alikes further down.
     */
    public static final int INVITE_FROM_FORMAT = R.string.INVITE_FROM_FORMAT;
    /**
     * INVITE_INVALID and invite_invalid point at two different R.string entries, so each yields
     * its own id and they can hold different text.
     */
    public static final int INVITE_INVALID = R.string.INVITE_INVALID;
    public static final int INVITE_TITLE = R.string.INVITE_TITLE;
    public static final int albumInviteMessage = R.string.albumInviteMessage;
    public static final int albumInviteTitle = R.string.albumInviteTitle;
    public static final int applyCloseHint = R.string.applyCloseHint;
    public static final int beInviteTitle = R.string.beInviteTitle;
    public static final int cant_ignore = R.string.cant_ignore;
    public static final int confirmButton = R.string.confirmButton;
    public static final int confirmMessage = R.string.confirmMessage;
    public static final int confirmTitle = R.string.confirmTitle;
    public static final int contentAddition = R.string.contentAddition;
    public static final int create_family_title = R.string.create_family_title;
    public static final int download_app_link = R.string.download_app_link;
    public static final int guardianLimitMessage = R.string.guardianLimitMessage;
    /**
     * The guide strings come as title and content pairs numbered 1 to 3 by suffix; guide_title_2
     * goes with guide_content_2, and so on.
     */
    public static final int guide_content_1 = R.string.guide_content_1;
    public static final int guide_content_2 = R.string.guide_content_2;
    public static final int guide_content_3 = R.string.guide_content_3;
    public static final int guide_title_1 = R.string.guide_title_1;
    public static final int guide_title_2 = R.string.guide_title_2;
    public static final int guide_title_3 = R.string.guide_title_3;
    public static final int hasJoinedMessage = R.string.hasJoinedMessage;
    public static final int instructionLimitTip = R.string.instructionLimitTip;
    public static final int invitation_msg = R.string.invitation_msg;
    public static final int inviteContent = R.string.inviteContent;
    public static final int inviteInvalidTitle = R.string.inviteInvalidTitle;
    public static final int inviteMessage = R.string.inviteMessage;
    public static final int inviteWayTitle = R.string.inviteWayTitle;
    public static final int invite_convert_error = R.string.invite_convert_error;
    /**
     * The three invite_failure fields name three separate strings that differ only in the numeric
     * suffix of the resource name; this class holds no table that picks one of them for a given
     * failure.
     */
    public static final int invite_failure_2001020 = R.string.invite_failure_2001020;
    public static final int invite_failure_2001021 = R.string.invite_failure_2001021;
    public static final int invite_failure_2001022 = R.string.invite_failure_2001022;
    public static final int invite_family_error = R.string.invite_family_error;
    public static final int invite_has_joined = R.string.invite_has_joined;
    public static final int invite_invalid = R.string.invite_invalid;
    public static final int invite_no_right = R.string.invite_no_right;
    public static final int invite_scan_adjust = R.string.invite_scan_adjust;
    public static final int invite_scan_alert = R.string.invite_scan_alert;
    public static final int join_family = R.string.join_family;
    public static final int kidLimitMessage = R.string.kidLimitMessage;
    public static final int loginPageInputError = R.string.loginPageInputError;
    public static final int loginPageInputSensitive = R.string.loginPageInputSensitive;
    public static final int main_account_login_fail = R.string.main_account_login_fail;
    public static final int memberLimitMessage = R.string.memberLimitMessage;
    /**
     * networkToastRes, network_error_toast, network_not_available and noNetworkToast are four
     * distinct entries, not aliases of one another.
     */
    public static final int networkToastRes = R.string.networkToastRes;
    public static final int network_error_toast = R.string.network_error_toast;
    /**
     * appres.AppStrings.network_not_available reads the same R.string.network_not_available, so
     * both fields give the same id.
     */
    public static final int network_not_available = R.string.network_not_available;
    public static final int noNetworkToast = R.string.noNetworkToast;
    public static final int noPermissionTip = R.string.noPermissionTip;
    public static final int nonSupportMessage = R.string.nonSupportMessage;
    public static final int nonSupportTitle = R.string.nonSupportTitle;
    /**
     * The QR-code strings are separate entries for a dialog (title and message), a panel (title
     * and hint) and a plain title.
     */
    public static final int qrCodeDialogMessage = R.string.qrCodeDialogMessage;
    public static final int qrCodeDialogTitle = R.string.qrCodeDialogTitle;
    public static final int qrCodePanelHint = R.string.qrCodePanelHint;
    public static final int qrCodePanelTitle = R.string.qrCodePanelTitle;
    public static final int qrTitle = R.string.qrTitle;
    /**
     * qr_code_panel_title and qrCodePanelTitle are two different R entries, so either one can
     * change without the other.
     */
    public static final int qr_code_panel_title = R.string.qr_code_panel_title;
    public static final int scanQrcodeContent = R.string.scanQrcodeContent;
    /**
     * scanQrcodeContent and scan_qrcode_content_new are separate entries; choosing between them is
     * up to the caller.
     */
    public static final int scan_qrcode_content_new = R.string.scan_qrcode_content_new;
    public static final int scheduleInviteMessage = R.string.scheduleInviteMessage;
    public static final int scheduleInviteTitle = R.string.scheduleInviteTitle;
    public static final int shareSuccess = R.string.shareSuccess;
    public static final int string_cannot_access_network = R.string.string_cannot_access_network;
    public static final int string_enter_invite_name = R.string.string_enter_invite_name;
    /**
     * In the subscribe series, items 1, 4 and 5 have a single string, while items 2, 3, 6 and 7
     * each come as a Primary and Secondary pair.
     */
    public static final int subscribeContent1 = R.string.subscribeContent1;
    public static final int subscribeContent2Primary = R.string.subscribeContent2Primary;
    public static final int subscribeContent2Secondary = R.string.subscribeContent2Secondary;
    public static final int subscribeContent3Primary = R.string.subscribeContent3Primary;
    public static final int subscribeContent3Secondary = R.string.subscribeContent3Secondary;
    public static final int subscribeContent4 = R.string.subscribeContent4;
    public static final int subscribeContent5 = R.string.subscribeContent5;
    public static final int subscribeContent6Primary = R.string.subscribeContent6Primary;
    public static final int subscribeContent6Secondary = R.string.subscribeContent6Secondary;
    public static final int subscribeContent7Primary = R.string.subscribeContent7Primary;
    public static final int subscribeContent7Secondary = R.string.subscribeContent7Secondary;
    /**
     * The systemReset fields and systemSettingRequestFail cover the dialog title and message, the
     * confirm and submit texts and the disabled case, each as its own id.
     */
    public static final int systemResetApplyConfirm = R.string.systemResetApplyConfirm;
    public static final int systemResetDialogMsg = R.string.systemResetDialogMsg;
    public static final int systemResetDialogTitle = R.string.systemResetDialogTitle;
    public static final int systemResetLimitDisable = R.string.systemResetLimitDisable;
    public static final int systemResetReqSubmit = R.string.systemResetReqSubmit;
    public static final int systemSettingRequestFail = R.string.systemSettingRequestFail;
    public static final int them_cancel_share_data = R.string.them_cancel_share_data;
    public static final int unsupportedBrandTip = R.string.unsupportedBrandTip;
    /**
     * The last entry, like every other field, is a plain int id.
     */
    public static final int usage_stats_permission_dialog_content = R.string.usage_stats_permission_dialog_content;
}
