/*
 * Sends calendar card and schedule usage events to StatUtil. Methods that take only an Int put it
 * in a one-entry map reported under "2018201" with no Context. reportEventEnterCard does the same
 * through reportCommon with a Context. The methods that take only a Context report a single key.
 */
package brarano

import android.content.Context
import stat.StatUtil

object CalendarTracker {
    @JvmStatic
    fun reportCalendarCardCount(count: Int) {
        StatUtil.reportObjectMap("2018201", "calendar_card_count", mapOf("count" to count))
    }



    @JvmStatic
    fun reportEventCheckSchedule(scheduleType: Int) {
        // schedule_type is sent as a String, unlike the Int values passed by the other map
        // reports.
        StatUtil.reportObjectMap("2018201", "event_check_schedule", mapOf("schedule_type" to scheduleType.toString()))
    }

    @JvmStatic
    fun reportCalendarEnterDetail(from: Int) {
        StatUtil.reportObjectMap("2018201", "event_calendar_enter_detail", mapOf("from" to from))
    }

    fun reportEventEnterCard(context: Context, value: String) {
        StatUtil.reportCommon(context, "2018201", "event_enter_card", mapOf("card_type" to value))
    }

    @JvmStatic
    fun reportCalendarCardClick(context: Context) {
        StatUtil.reportSingleKey(context, "calendar_card_click")
    }

    @JvmStatic
    fun reportCalendarCardClickJumpOk(context: Context) {
        StatUtil.reportSingleKey(context, "calendar_card_click_jump_ok")
    }

    @JvmStatic
    fun reportEventAddSchedule(context: Context) {
        StatUtil.reportSingleKey(context, "event_add_schedule")
    }

    @JvmStatic
    fun reportCreateCalendarFromCard(context: Context) {
        StatUtil.reportSingleKey(context, "create_calendar_from_card")
    }

    @JvmStatic
    fun reportCalendarCardRemove(context: Context) {
        StatUtil.reportSingleKey(context, "calendar_card_remove")
    }

    @JvmStatic
    fun reportCalendarCardShow(context: Context) {
        StatUtil.reportSingleKey(context, "calendar_card_show")
    }
}
