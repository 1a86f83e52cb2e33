/*
 * Collects the R.id view ids the map and fence code looks up, under the names that code uses.
 * Snake_case fields carry the id of the same name, and camelCase fields the snake-case form
 * (appBarLayout is app_bar_layout). fence_name is the one field whose id has another name. Fields
 * are listed in ASCII order of name, so capitals come before underscores; for example, circleView
 * precedes circle_view.
 */
package com.coloros.melrelio.map;

import com.coloros.melrelio.R;

/**
 * Resource holder: each field points at the app's R.
 */
public final class MapIds {
    /**
     * R ids can differ from one build to the next, so compare views against these fields at
     * runtime rather than storing the numbers.
     */
    public static final int action_back = R.id.action_back;
    public static final int action_layout = R.id.action_layout;
    public static final int action_text = R.id.action_text;
    public static final int add_text = R.id.add_text;
    public static final int address = R.id.address;
    public static final int address1 = R.id.address1;
    /**
     * address, address1, address2 and address3 are four separate ids, not one id with variants.
     */
    public static final int address2 = R.id.address2;
    public static final int address3 = R.id.address3;
    public static final int address_click_to_connect = R.id.address_click_to_connect;
    public static final int animation_view = R.id.animation_view;
    public static final int appBarLayout = R.id.app_bar_layout;
    public static final int arrowImage = R.id.arrow_image;
    public static final int back_layout = R.id.back_layout;
    public static final int button_save = R.id.button_save;
    public static final int cancel = R.id.cancel;
    public static final int cell_list_view = R.id.cell_list_view;
    /**
     * circleView and the next field, circle_view, both hold R.id.circle_view, so either name finds
     * the same view.
     */
    public static final int circleContainer = R.id.circle_container;
    public static final int circleView = R.id.circle_view;
    public static final int circle_view = R.id.circle_view;
    public static final int contentContainer = R.id.content_container;
    public static final int content_layout = R.id.content_layout;
    public static final int countText = R.id.count_text;
    public static final int dateText = R.id.date_text;
    public static final int desc_text = R.id.desc_text;
    public static final int dividerView = R.id.divider_view;
    public static final int endTimeText = R.id.end_time_text;
    public static final int family = R.id.family;
    public static final int fenceRecyclerView = R.id.fence_recycler_view;
    public static final int fence_des_text = R.id.fence_des_text;
    // The name item's edit text, which its binding (FenceSetNameItemBinding) names name_edit_text.
    public static final int fence_name = R.id.name_edit_text;
    public static final int fence_name_label = R.id.fence_name_label;
    public static final int fence_set_name_item = R.id.fence_set_name_item;
    public static final int fence_set_toolbar = R.id.fence_set_toolbar;
    public static final int first_divider = R.id.first_divider;
    public static final int first_icon = R.id.first_icon;
    public static final int first_layout = R.id.first_layout;
    public static final int first_text = R.id.first_text;
    public static final int fragment_fence_edit_search_address_toolbar = R.id.fragment_fence_edit_search_address_toolbar;
    public static final int frame_layout = R.id.frame_layout;
    public static final int guardian_info_avatar = R.id.guardian_info_avatar;
    public static final int icon = R.id.icon;
    /**
     * iconImage and icon_image both hold R.id.icon_image.
     */
    public static final int iconImage = R.id.icon_image;
    public static final int icon_container = R.id.icon_container;
    public static final int icon_image = R.id.icon_image;
    public static final int icon_layout = R.id.icon_layout;
    public static final int infoLayout = R.id.info_layout;
    public static final int ll_footer = R.id.ll_footer;
    public static final int menu_delete = R.id.menu_delete;
    public static final int menu_deselect = R.id.menu_deselect;
    public static final int menu_enter_edit_mode = R.id.menu_enter_edit_mode;
    public static final int menu_select_all = R.id.menu_select_all;
    /**
     * This is the same id as fence_name above, so either name reaches the same view.
     */
    public static final int nameEditText = R.id.name_edit_text;
    public static final int navigationView = R.id.navigation_view;
    public static final int phone_number = R.id.phone_number;
    public static final int position = R.id.position;
    public static final int radiusText = R.id.radius_text;
    public static final int scrollView = R.id.scroll_view;
    public static final int search_view = R.id.search_view;
    public static final int second_divider = R.id.second_divider;
    public static final int second_icon = R.id.second_icon;
    public static final int second_layout = R.id.second_layout;
    public static final int second_text = R.id.second_text;
    public static final int secondary_text = R.id.secondary_text;
    public static final int selected_layout = R.id.selected_layout;
    public static final int startTimeText = R.id.start_time_text;
    public static final int status2 = R.id.status2;
    public static final int status_battery_status = R.id.status_battery_status;
    public static final int status_connect_icon = R.id.status_connect_icon;
    public static final int status_gps = R.id.status_gps;
    public static final int status_latest_date = R.id.status_latest_date;
    public static final int status_latest_distance = R.id.status_latest_distance;
    public static final int status_update_date = R.id.status_update_date;
    public static final int subtitle_text = R.id.subtitle_text;
    public static final int third_layout = R.id.third_layout;
    public static final int third_text = R.id.third_text;
    public static final int thrid_divider = R.id.thrid_divider;
    public static final int time_text = R.id.time_text;
    public static final int tip_district = R.id.tip_district;
    public static final int tip_icon = R.id.tip_icon;
    public static final int tip_name = R.id.tip_name;
    /**
     * titleText and title_text both hold R.id.title_text, so swapping one for the other changes
     * nothing.
     */
    public static final int titleText = R.id.title_text;
    public static final int title_text = R.id.title_text;
    public static final int toolbar = R.id.toolbar;

    /**
     * The constructor is private; the class serves only as a namespace for its constants.
     */
    private MapIds() {
    }
}
