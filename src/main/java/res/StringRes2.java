package res;

import com.coloros.melrelio.R;

/**
 * The string resources the code names through this holder.
 */
public final class StringRes2 {
    private StringRes2() {
    }

    public static final int app_name = R.string.app_name;
    public static final int failCode1002001 = R.string.failCode1002001;
    public static final int failCode1004001 = R.string.failCode1004001;
    public static final int tokenRefresh = R.string.tokenRefresh;
    public static final int tokenChanged = R.string.tokenChanged;
    public static final int statement_title = R.string.statement_title;
    public static final int statement_exit = R.string.statement_exit;
    public static final int statement_button = R.string.statement_button;
    public static final int statement_content = R.string.statement_content;
    public static final int invite_notification_title = R.string.invite_notification_title;
    public static final int waiting_notification_title = R.string.waiting_notification_title;
    public static final int waiting_notification_content = R.string.waiting_notification_content;
    public static final int waiting_notification_toast_content = R.string.waiting_notification_toast_content;
    public static final int connectErrorTip = R.string.connectErrorTip;
    public static final int shareUnansweredTip = R.string.shareUnansweredTip;
    public static final int shareCancelledTip = R.string.shareCancelledTip;
}
