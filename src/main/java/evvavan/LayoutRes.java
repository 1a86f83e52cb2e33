package evvavan;

import com.coloros.melrelio.R;

/**
 * Layouts of the notes list, as R ids.
 */
public final class LayoutRes {
    public static final int leaveMessageItemView = R.layout.leave_message_item_view;

    private LayoutRes() {
    }
}
