package core;

import com.coloros.melrelio.R;

/**
 * The string resources the code names through this holder.
 */
public final class CoreStrings {
    private CoreStrings() {
    }

    public static final int notification_guard_title = R.string.notification_guard_title;
    public static final int detail = R.string.detail;
}
