package evvavan;

import com.coloros.melrelio.R;

/**
 * View ids of the notes screens (list, host activity and note editor), as R ids.
 */
public final class ViewIds {
    public static final int a = R.id.leave_app_bar_layout;
    public static final int c = R.id.leave_bounce_layout;
    public static final int j = R.id.leave_content_view;
    public static final int k = R.id.leave_floating_button;
    public static final int l = R.id.fl_leave_message_fragment;
    public static final int s = R.id.leave_recycler_view;
    public static final int u = R.id.leave_root_layout;
    public static final int v = R.id.leave_loading_view;
    public static final int x = R.id.leave_navigation_view;
    public static final int A = R.id.leave_content_container;
    public static final int B = R.id.leave_overlay_container;
    public static final int E = R.id.leave_toolbar;
    public static final int inputView = R.id.leave_input_view;
    public static final int repeatSwitch = R.id.leave_repeat_switch;
    public static final int timePicker = R.id.leave_time_picker;
    public static final int repeatLayout = R.id.leave_repeat_layout;
    public static final int repeatText = R.id.leave_repeat_text;
    public static final int endRepeatLayout = R.id.leave_end_repeat_layout;
    public static final int endRepeatText = R.id.leave_end_repeat_text;

    private ViewIds() {
    }
}
