package res;

import com.coloros.melrelio.R;

/**
 * Resource holder written from its callers: each field points at the app's R.
 */
public final class ViewIds {
    public static final int appIcon1 = R.id.app_icon1;
    public static final int appIcon2 = R.id.app_icon2;
    public static final int appIcon3 = R.id.app_icon3;
    public static final int app_icon_placeholder = R.id.app_icon_placeholder;
    public static final int chart = R.id.chart;
    public static final int layout_app_icon = R.id.layout_app_icon;
    public static final int showMoreTitle = R.id.show_more_title;
    public static final int xMarks = R.id.x_marks;
    public static final int yMarkMax = R.id.y_mark_max;
    public static final int yMarkMedian = R.id.y_mark_median;
    public static final int yMarkMin = R.id.y_mark_min;
    public static final int yMarks = R.id.y_marks;

    public static final int answer_button = R.id.answer_button;
    public static final int bottom_bar = R.id.bottom_bar;
    public static final int inviter_avatar = R.id.inviter_avatar;
    public static final int inviter_name = R.id.inviter_name;
    public static final int inviter_number = R.id.inviter_number;
    public static final int inviter_title = R.id.inviter_title;
    public static final int refuse_button = R.id.refuse_button;
    public static final int root_layout = R.id.root_layout;
    public static final int warning_text = R.id.warning_text;
    public static final int rotatingView = R.id.rotating_view;
    public static final int toolbar = R.id.toolbar;
    public static final int appBarLayout = R.id.appBarLayout;
    public static final int contentContainer = R.id.content_container;
    public static final int cancel_button = R.id.cancel_button;
    public static final int invite_state_info = R.id.invite_state_info;
    public static final int invitee_avatar = R.id.invitee_avatar;
    public static final int invitee_name = R.id.invitee_name;
    public static final int invitee_number = R.id.invitee_number;

    private ViewIds() {
    }
}
