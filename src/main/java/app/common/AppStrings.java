package app.common;

import com.coloros.melrelio.R;

/**
 * Texts of the mailbox lists, as R ids.
 */
public final class AppStrings {
    public static final int deleteFailed = R.string.notify_mailbox_delete_failed;

    private AppStrings() {
    }
}
