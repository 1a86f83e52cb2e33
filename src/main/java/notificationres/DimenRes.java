package notificationres;

import com.coloros.melrelio.R;

/**
 * Dimensions of the mailbox rows, as R ids.
 */
public final class DimenRes {
    public static final int ITEM_MARGIN = R.dimen.notify_mailbox_item_margin;
    public static final int DIVIDER_START_INSET = R.dimen.notify_mailbox_divider_start_inset;
    public static final int DIVIDER_END_INSET = R.dimen.notify_mailbox_divider_end_inset;

    private DimenRes() {
    }
}
