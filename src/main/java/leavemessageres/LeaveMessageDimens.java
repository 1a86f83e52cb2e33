package leavemessageres;

import com.coloros.melrelio.R;

/**
 * Dimensions of the notes list, as R ids.
 */
public final class LeaveMessageDimens {
    public static final int note_edit_bar_height = R.dimen.note_edit_bar_height;

    private LeaveMessageDimens() {
    }
}
