package evvavan;

import com.coloros.melrelio.R;

/**
 * Layouts of the notes module, as R ids.
 */
public final class NoteLayouts {
    public static final int a = R.layout.activity_leave_message;
    public static final int c = R.layout.fragment_leave_message;
    public static final int d = R.layout.fragment_todo_modal;
    public static final int e = R.layout.leave_message_empty_view;
    public static final int f = R.layout.leave_message_item_none_view;
    public static final int g = R.layout.leave_message_item_view;
    public static final int h = R.layout.leave_new_fragment;

    private NoteLayouts() {
    }
}
