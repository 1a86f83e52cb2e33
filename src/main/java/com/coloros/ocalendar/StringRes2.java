package com.coloros.ocalendar;

import com.coloros.melrelio.R;

/**
 * The calendar screens' strings, as R ids.
 */
public final class StringRes2 {
    public static final int ageNone = R.string.timecal_cal_age_none;
    public static final int allTip = R.string.timecal_cal_all_tip;
    public static final int anniversaryTip = R.string.timecal_cal_anniversary_tip;
    public static final int calendar_display_name = R.string.timecal_cal_calendar_display_name;
    public static final int cancel = R.string.timecal_cal_cancel;
    public static final int confirm = R.string.timecal_cal_confirm;
    public static final int creatorFormat = R.string.timecal_cal_creator_format;
    public static final int dayCountdown = R.string.timecal_cal_day_countdown;
    public static final int dayZeroFormat = R.string.timecal_cal_day_zero_format;
    public static final int daysNone = R.string.timecal_cal_days_none;
    public static final int deleteCancelButton = R.string.timecal_cal_delete_cancel_button;
    public static final int deleteConfirmButton = R.string.timecal_cal_delete_confirm_button;
    public static final int deleteDialogMessage = R.string.timecal_cal_delete_dialog_message;
    public static final int deleteDialogTitle = R.string.timecal_cal_delete_dialog_title;
    public static final int endPrefix = R.string.timecal_cal_end_prefix;
    public static final int event_type_one_title = R.string.timecal_cal_event_type_one_title;
    public static final int event_type_other_title = R.string.timecal_cal_event_type_other_title;
    public static final int event_type_three_title = R.string.timecal_cal_event_type_three_title;
    public static final int event_type_two_title = R.string.timecal_cal_event_type_two_title;
    public static final int holidayTip = R.string.timecal_cal_holiday_tip;
    public static final int monthsNone = R.string.timecal_cal_months_none;
    public static final int networkUnavailable = R.string.timecal_cal_network_unavailable;
    public static final int remindDialogTitle = R.string.timecal_cal_remind_dialog_title;
    public static final int remindLimitReached = R.string.timecal_cal_remind_limit_reached;
    public static final int remindNone = R.string.timecal_cal_remind_none;
    public static final int scheduleAllDay = R.string.timecal_cal_schedule_all_day;
    public static final int scheduleItemNoData = R.string.timecal_cal_schedule_item_no_data;
    public static final int scheduleRemindSeparator = R.string.timecal_cal_schedule_remind_separator;
    public static final int separatorSpace = R.string.timecal_cal_separator_space;
    public static final int startPrefix = R.string.timecal_cal_start_prefix;
    public static final int taskTip = R.string.timecal_cal_task_tip;
    public static final int titleHint = R.string.timecal_cal_title_hint;
    public static final int yearDiffNone = R.string.timecal_cal_year_diff_none;
    public static final int yearsFormat = R.string.timecal_cal_years_format;
    public static final int yearsNone = R.string.timecal_cal_years_none;

    private StringRes2() {
    }
}
