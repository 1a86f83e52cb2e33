package evvavan;

import com.coloros.melrelio.R;

/**
 * Layouts of the notes module, as R ids.
 */
public final class NoteLayouts {
    public static final int activityLeaveMessage = R.layout.activity_leave_message;
    public static final int fragmentLeaveMessage = R.layout.fragment_leave_message;
    public static final int fragmentTodoModal = R.layout.fragment_todo_modal;
    public static final int leaveMessageEmptyView = R.layout.leave_message_empty_view;
    public static final int leaveMessageItemNoneView = R.layout.leave_message_item_none_view;
    public static final int leaveMessageItemView = R.layout.leave_message_item_view;
    public static final int leaveNewFragment = R.layout.leave_new_fragment;

    private NoteLayouts() {
    }
}
