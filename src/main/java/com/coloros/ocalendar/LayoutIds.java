package com.coloros.ocalendar;

import com.coloros.melrelio.R;

/**
 * The calendar's layouts, as R ids.
 */
public final class LayoutIds {
    public static final int jumpView = R.layout.cal_jump_view;
    public static final int popMenuJumpView = R.layout.cal_pop_menu_jump_view;
    public static final int switchTitleView = R.layout.cal_switch_title_view;
    public static final int timePickerView = R.layout.cal_time_picker_view;
    public static final int datePickerView = R.layout.cal_date_picker_view;
    public static final int chipsGroupView = R.layout.cal_chips_group_view;
    public static final int editTitleView = R.layout.cal_edit_title_view;

    private LayoutIds() {
    }
    public static final int detailActivity = R.layout.cal_detail_activity;
    public static final int scheduleDetailsItem = R.layout.cal_schedule_details_item;
    public static final int remindChoiceItem = R.layout.coui_select_dialog_multichoice;
    public static final int scheduleListFragment = R.layout.schedule_list_fragment;
    public static final int scheduleListItemContent = R.layout.schedule_list_item_content;
    public static final int scheduleListItemDate = R.layout.schedule_list_item_date;
    public static final int scheduleListItemWarning = R.layout.schedule_list_item_warning;
    public static final int itemScheduleFooter = R.layout.item_schedule_footer;
    public static final int loadingLayout = R.layout.cal_loading_layout;
    public static final int itemHomeCalendar = R.layout.item_home_calendar;
    public static final int itemHomeEmptyCalendar = R.layout.item_home_empty_calendar;
    public static final int itemHomeLoadingCalendar = R.layout.item_home_loading_calendar;
    public static final int scheduleNewFragment = R.layout.schedule_new_fragment;
}
