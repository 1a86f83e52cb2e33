/*
 * Names R.id view ids, one int per id, for lookups such as findViewById across several screens:
 * chart and picker views, invitation views, contact input, the floating-ball panel and the viewer.
 * Each field holds the same int as the R.id field it reads, so fields reading one id are aliases.
 * A class with the same simple name in package resource holds other ids, so the import decides
 * which one a caller gets.
 */
package res;

import com.coloros.melrelio.R;

/**
 * Resource holder: each field points at the app's R.
 */
public final class ViewIds {
    /**
     * appIcon1 to appIcon3 and the other camelCase names read snake_case R ids; for example,
     * xMarks reads R.id.x_marks.
     */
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
    public static final int action_button = R.id.action_button;
    public static final int avatar_view = R.id.avatar_view;
    public static final int chart_frame = R.id.chart_frame;
    public static final int chart_mark_view = R.id.chart_mark_view;
    public static final int container = R.id.container;
    public static final int container_layout = R.id.container_layout;
    public static final int description = R.id.description;
    public static final int divider = R.id.divider;
    /**
     * empty_animation reads the same R.id.empty_animation as resource.ViewIds.emptyAnimation;
     * resource.AnimationRes.emptyAnimation is an R.raw id, not a view id.
     */
    public static final int empty_animation = R.id.empty_animation;
    public static final int empty_view = R.id.empty_view;
    public static final int hint = R.id.hint;
    public static final int hour_label = R.id.hour_label;
    public static final int icon = R.id.icon;
    /**
     * item_selectedImage mixes naming styles and reads R.id.item_selected_image.
     */
    public static final int item_selectedImage = R.id.item_selected_image;
    public static final int item_switch = R.id.item_switch;
    public static final int label_first = R.id.label_first;
    public static final int label_second = R.id.label_second;
    public static final int label_third = R.id.label_third;
    public static final int left_frame = R.id.left_frame;
    public static final int limit_time_picker = R.id.limit_time_picker;
    public static final int max_time_picker = R.id.max_time_picker;
    public static final int minute_label = R.id.minute_label;
    public static final int number_picker = R.id.number_picker;
    public static final int primary_text = R.id.primary_text;
    public static final int recycler_view = R.id.recycler_view;
    public static final int right_frame = R.id.right_frame;
    public static final int search_view = R.id.search_view;
    public static final int secondary_text = R.id.secondary_text;
    public static final int spacer = R.id.spacer;
    public static final int title = R.id.title;
    /**
     * title_view and titleView below both read R.id.title_view, so either name finds the same
     * view.
     */
    public static final int title_view = R.id.title_view;
    public static final int titleView = R.id.title_view;
    public static final int toolbar = R.id.toolbar;
    public static final int value_label = R.id.value_label;
    public static final int view_frame_chart = R.id.view_frame_chart;
    public static final int view_pager = R.id.view_pager;


    /**
     * Ids of the invitation screens: answer and refuse buttons, inviter and invitee details, and
     * the invite state line.
     */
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
    /**
     * appBarLayout reads an R id spelled appBarLayout, unlike the snake_case ids around it.
     */
    public static final int appBarLayout = R.id.appBarLayout;
    public static final int contentContainer = R.id.content_container;
    public static final int cancel_button = R.id.cancel_button;
    public static final int invite_state_info = R.id.invite_state_info;
    public static final int invitee_avatar = R.id.invitee_avatar;
    public static final int invitee_name = R.id.invitee_name;
    public static final int invitee_number = R.id.invitee_number;
    /**
     * contact_delete and deleteContactButton below both read R.id.contact_delete.
     */
    public static final int contact_delete = R.id.contact_delete;
    public static final int contact_icon = R.id.contact_icon;
    public static final int edit_input = R.id.edit_input;
    public static final int loading_animation = R.id.loading_animation;
    public static final int phoneNumberText = R.id.phone_number_text;
    public static final int contactNameText = R.id.contact_name_text;
    public static final int deleteContactButton = R.id.contact_delete;

    /**
     * The private constructor stops instantiation; the field groups before and after it are all
     * static.
     */
    private ViewIds() {
    }

    // share-screen floating ball and control panel
    public static final int anim_small_view = R.id.float_anim_small_view;
    /**
     * Floating-ball fields drop the float_ prefix of their R ids; for example, tv_stop_share reads
     * R.id.float_tv_stop_share.
     */
    public static final int iv_small_view = R.id.float_iv_small_view;
    public static final int bottom_sheet_panel_content = R.id.float_bottom_sheet_panel_content;
    public static final int tv_stop_share = R.id.float_tv_stop_share;
    public static final int panel_audio = R.id.float_panel_audio;
    public static final int switch_icon = R.id.float_switch_icon;
    public static final int switch_name = R.id.float_switch_name;
    // the viewer (PreviewActivity, activity_preview.xml)
    public static final int root_view = R.id.root_view;
    /**
     * Viewer ids keep their R names, apart from tagImageView at the end.
     */
    public static final int preview_content = R.id.preview_content;
    public static final int preview_lock_view = R.id.preview_lock_view;
    public static final int microphone = R.id.microphone;
    public static final int id_switch_viewer = R.id.id_switch_viewer;
    public static final int id_remote_control = R.id.id_remote_control;
    public static final int touch_track = R.id.touch_track;
    public static final int pull_down_background = R.id.pull_down_background;
    public static final int tips_anchor = R.id.tips_anchor;
    public static final int menu_fullscreen = R.id.menu_fullscreen;
    /**
     * menu_fullscreen and menu_quit are R.id values, not R.menu resources;
     * resources.MenuIds.menu_preview holds the R.menu id.
     */
    public static final int menu_quit = R.id.menu_quit;
    public static final int tagImageView = R.id.tag_image_view;
}
