package app.resources;

import com.coloros.melrelio.R;

/**
 * Dimensions of the mailbox lists, as R ids.
 */
public final class Dimens {
    public static final int editModeBottomMargin = R.dimen.notify_mailbox_edit_mode_bottom_margin;

    private Dimens() {
    }
}
