package com.coloros.ocalendar;

import com.coloros.melrelio.R;

/**
 * The strings of the calendar's change notifications, as R ids.
 */
public final class CalendarStrings {
    public static final int cancelAction = R.string.cal_notify_cancel_action;
    public static final int viewDetail = R.string.cal_notify_view_detail;
    public static final int titleCreated = R.string.cal_notify_title_created;
    public static final int titleUpdated = R.string.cal_notify_title_updated;
    public static final int titleDeleted = R.string.cal_notify_title_deleted;

    private CalendarStrings() {
    }
}
