package evvavan;

import com.coloros.melrelio.R;

/**
 * Dimensions of the note editor, as R ids.
 */
public final class EditorDimens {
    public static final int editTextMaxHeight = R.dimen.leave_edit_text_max_height;

    private EditorDimens() {
    }
}
