/*
 * Maps one int constant to each R.string id, using the R field's own name, and its private
 * constructor leaves static reads as the only use.
 */
package res;

import com.coloros.melrelio.R;

/**
 * Resource holder (StartShareActivity): each field points at the app's R.
 */
public final class StringIds {
    /**
     * cancel and confirm hold the same R.string ids as res.StringRes2.cancel and
     * res.StringRes2.confirm, so editing either string resource changes the text behind both
     * holders.
     */
    public static final int cancel = R.string.cancel;
    public static final int cannot_share_to_self = R.string.cannot_share_to_self;
    public static final int confirm = R.string.confirm;
    public static final int dialog_title = R.string.dialog_title;
    public static final int error_dialog_title = R.string.error_dialog_title;
    /**
     * Permission texts come in pairs that share a prefix: the _contact_, _mic_ and plain
     * permission_dialog_ fields each have a _title and a _msg id.
     */
    public static final int permission_dialog_contact_msg = R.string.permission_dialog_contact_msg;
    public static final int permission_dialog_contact_title = R.string.permission_dialog_contact_title;
    public static final int permission_dialog_mic_msg = R.string.permission_dialog_mic_msg;
    public static final int permission_dialog_mic_title = R.string.permission_dialog_mic_title;
    public static final int permission_dialog_msg = R.string.permission_dialog_msg;
    public static final int permission_dialog_title = R.string.permission_dialog_title;
    public static final int retry = R.string.retry;
    public static final int retry_dialog_title = R.string.retry_dialog_title;
    public static final int share_screen_name = R.string.share_screen_name;
    public static final int start_share = R.string.start_share;
    public static final int start_share_loading = R.string.start_share_loading;
    public static final int start_share_title = R.string.start_share_title;
    public static final int share_in_call = R.string.share_in_call;

    private StringIds() {
    }
}
