/*
 * Gives upper-case names to R.string ids, mostly float_ctrl_ ones; several names differ from their
 * R names, so trace a message by the R field on the right.
 */
package resources;

import com.coloros.melrelio.R;

/**
 * Resource holder for the remote-control permission dialogs and toasts (ControlStateManager):
 * each field points at the app's R.
 */
public final class StringRes {
    /**
     * RESUME_ERROR_TIP and TRANSFER_PERMISSION_WITHDRAW_TIP both read float_ctrl_withdrawn, so
     * they always show the same text.
     */
    public static final int RESUME_ERROR_TIP = R.string.float_ctrl_withdrawn;
    public static final int HINT_TRANSFER_CONNECTION_BREAK = R.string.float_ctrl_connection_break;
    public static final int REQ_CONTROL_REJECT = R.string.float_ctrl_rejected;
    public static final int REQ_CONTROL_DIALOG_TITLE = R.string.float_ctrl_request_title;
    public static final int REQ_CONTROL_DIALOG_MSG = R.string.float_ctrl_request_msg;
    public static final int REQ_CONTROL_LOADING_TITLE = R.string.float_ctrl_request_loading;
    public static final int CONTROL_DIALOG_TITLE = R.string.float_ctrl_confirm_title;
    public static final int TRANSFER_PERMISSION_WITHDRAW_TIP = R.string.float_ctrl_withdrawn;
    public static final int COMMON_AGREE = R.string.float_ctrl_agree;
    public static final int COMMON_DENY = R.string.float_ctrl_deny;
    /**
     * COMMON_CHECK reads float_known_button, the same id as res.StringRes2.knownButtonText.
     */
    public static final int COMMON_CHECK = R.string.float_known_button;
    public static final int COMMON_DIALOG_TITLE = R.string.float_ctrl_overlay_title;
    public static final int COMMON_DIALOG_MSG = R.string.float_ctrl_overlay_msg;
    public static final int DIALOG_POSITIVE = R.string.float_ctrl_positive;
    /**
     * DIALOG_NEGATIVE reads float_end_share_cancel, shared with
     * res.StringRes2.bravoNiaDialogNegative, while DIALOG_POSITIVE reads a float_ctrl_ resource.
     */
    public static final int DIALOG_NEGATIVE = R.string.float_end_share_cancel;

    private StringRes() {
    }
}
