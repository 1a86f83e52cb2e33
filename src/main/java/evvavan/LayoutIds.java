package evvavan;

import com.coloros.melrelio.R;

/**
 * Layouts of the note editor, as R ids.
 */
public final class LayoutIds {
    public static final int leaveNewFragment = R.layout.leave_new_fragment;

    private LayoutIds() {
    }
}
