/*
 * Turns one event instance into the texts a schedule list row shows: start and end clock times, a
 * title, a past flag and a subtitle from getDisplayTime. The subtitle switches on the event's
 * hasExtendedProperties code. It gives an age, a year count or a day countdown through
 * DateCalculator and plural strings. Any other code gives a multi-day span, an all-day label or a
 * start–end time range. All text is resolved against the application context taken when the item
 * is built, and a missing begin or end instant is read as 0.
 */
package com.coloros.ocalendar.list

import android.text.format.DateUtils
import com.coloros.melrelio.common.base.BaseApplication
import com.coloros.ocalendar.QuantityStrings
import com.coloros.ocalendar.StringRes2
import com.coloros.ocalendar.entity.EventEntity
import app.calendar2.CalendarTimeFormatter
import app.calendar2.DateCalculator
import java.time.LocalDate
import java.time.temporal.JulianFields
import java.util.Formatter
import java.util.Locale

data class ScheduleItem constructor(val eventEntity: EventEntity, private val lastBegin: Long = -1L) {

    companion object {
    }

    /**
     * Captured once at construction; every string and format lookup in this class uses it.
     */
    private val context = BaseApplication.context

    /**
     * 获取开始时间显示
     */
    fun getStartTimeText(): String {
        // A null begin becomes 0. Formatting the same instant as both start and end gives a single
        // time of day, not a range.
        val startTime = eventEntity.instanceBegin ?: 0L
        return DateUtils.formatDateRange(
            context,
            Formatter(StringBuilder(50), Locale.getDefault()), startTime, startTime,
            DateUtils.FORMAT_SHOW_TIME,
        ).toString()
    }

    /**
     * 获取结束时间显示
     */
    fun getEndTimeText(): String {
        val endTime = eventEntity.instanceEnd ?: 0L
        return DateUtils.formatDateRange(
            context,
            Formatter(StringBuilder(50), Locale.getDefault()), endTime, endTime,
            DateUtils.FORMAT_SHOW_TIME,
        ).toString()
    }

    fun getDisplayTime(): String? {
        val startTime = eventEntity.instanceBegin ?: 0L
        // The extended-property code chooses the subtitle: 8 gives an age, 6 and 7 a year count, 9
        // a day countdown, and every other value a time span.
        return when (eventEntity.hasExtendedProperties) {
            // The age count is shown only when DateCalculator returns a positive number; zero or
            // less shows the no-age string.
            8 -> {
                val ageYears = DateCalculator.getAgeYears(eventEntity)
                if (ageYears > 0) {
                    context?.resources?.getQuantityString(QuantityStrings.ageCount, ageYears, ageYears)
                } else {
                    context?.resources?.getString(StringRes2.ageNone)
                }
            }
            6 -> {
                val yearDiff = DateCalculator.getYearDiff(eventEntity)
                if (yearDiff > 0) {
                    context?.resources?.getQuantityString(QuantityStrings.yearCount, yearDiff, yearDiff)
                } else {
                    context?.resources?.getString(StringRes2.yearDiffNone)
                }
            }
            // Same output as code 6: a positive year difference is shown as a plural count,
            // otherwise the no-difference string.
            7 -> {
                val yearDiff = DateCalculator.getYearDiff(eventEntity)
                if (yearDiff > 0) {
                    context?.resources?.getQuantityString(QuantityStrings.yearCount, yearDiff, yearDiff)
                } else {
                    context?.resources?.getString(StringRes2.yearDiffNone)
                }
            }
            9 -> {
                // Days left is the instance's Julian start day minus today's Julian day, e.g.
                // start 2460010 and today 2460007 give 3. A null start day gives 0.
                val dayDiff = eventEntity.instanceStartDay?.minus(
                    LocalDate.now().getLong(JulianFields.JULIAN_DAY),
                ) ?: 0L
                // A positive count uses the plural string, narrowed to Int to pick the plural
                // form. Exactly zero puts the countdown label into the same-day format. A negative
                // count shows only the label.
                if (dayDiff > 0) {
                    context?.resources?.getQuantityString(QuantityStrings.dayCount, dayDiff.toInt(), dayDiff)
                } else if (dayDiff == 0.toLong()) {
                    context?.resources?.getString(StringRes2.dayZeroFormat, context?.getString(StringRes2.dayCountdown))
                } else {
                    context?.getString(StringRes2.dayCountdown)
                }
            }
            else -> {
                // For all-day events one day is taken off the end before counting days, so a
                // one-day event ending at the following midnight is measured back to its own start
                // date.
                val endTime = eventEntity.instanceEnd ?: 0L

                // 全天日程，获取~某天
                val dayDiff = DateCalculator.daysBetween(
                    startTime,
                    if (eventEntity.allDay == 1) endTime - DateUtils.DAY_IN_MILLIS else endTime,
                )
                when {
                    // A span of one or more days goes to CalendarTimeFormatter with the day count;
                    // zero or negative falls through to the cases below.
                    dayDiff in 1..Int.MAX_VALUE -> {
                        CalendarTimeFormatter.formatScheduleTime(
                            eventEntity,
                            context,
                            dayDiff,
                            true,
                            false,
                        )
                    }
                    // A single-day all-day event shows the all-day label instead of clock times.
                    eventEntity.allDay == 1 -> context.getString(StringRes2.scheduleAllDay)
                    else -> {
                        // A timed single-day event shows "start - end", with both sides formatted
                        // as time of day only.
                        val startDateText = DateUtils.formatDateRange(
                            context,
                            Formatter(StringBuilder(50), Locale.getDefault()), startTime, startTime,
                            DateUtils.FORMAT_SHOW_TIME,
                        ).toString()
                        val endDateText = DateUtils.formatDateRange(
                            context,
                            Formatter(StringBuilder(50), Locale.getDefault()), endTime, endTime,
                            DateUtils.FORMAT_SHOW_TIME,
                        ).toString()
                        "$startDateText - $endDateText"
                    }
                }
            }
        }
    }

    fun isPast(): Boolean {
        val endTime = eventEntity.instanceEnd
        // An instance with no end instant is never treated as past.
        return endTime != null && endTime < System.currentTimeMillis()
    }

    fun getDisplayName(): String {
        // A null title becomes an empty string.
        return eventEntity.title.orEmpty()
    }

    fun isAllDay(): Boolean {
        return eventEntity.allDay == 1
    }
}
