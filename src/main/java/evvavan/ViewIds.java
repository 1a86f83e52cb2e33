package evvavan;

import com.coloros.melrelio.R;

/**
 * View ids of the notes screens (list, host activity and note editor), as R ids.
 */
public final class ViewIds {
    public static final int appBarLayout = R.id.leave_app_bar_layout;
    public static final int bounceLayout = R.id.leave_bounce_layout;
    public static final int contentView = R.id.leave_content_view;
    public static final int floatingButton = R.id.leave_floating_button;
    public static final int fragmentContainer = R.id.fl_leave_message_fragment;
    public static final int recyclerView = R.id.leave_recycler_view;
    public static final int rootLayout = R.id.leave_root_layout;
    public static final int loadingView = R.id.leave_loading_view;
    public static final int navigationView = R.id.leave_navigation_view;
    public static final int contentContainer = R.id.leave_content_container;
    public static final int overlayContainer = R.id.leave_overlay_container;
    public static final int toolbar = R.id.leave_toolbar;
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
