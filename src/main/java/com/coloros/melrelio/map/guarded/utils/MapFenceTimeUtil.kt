/*
 * Schedules weekly fence times, with weekdays numbered Monday 1 to Sunday 7. A bitmask becomes an
 * ascending day list, and the duration helpers apply a "yyyy-MM-dd HH:mm" time of day to today's
 * date and add the days until the next listed day. shouldQueryInZeroHour and its two neighbour
 * checks decide whether the days and times form one unbroken span across midnight. Parse failures
 * yield 0 instead of an exception.
 */
package com.coloros.melrelio.map.guarded.utils

import com.coloros.melrelio.common.log.AppLog
import java.text.ParsePosition
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * time util
 */
object MapFenceTimeUtil {
    private const val TAG = "FenceMap_MapFenceTimeUtil"

    @JvmStatic
    fun getYesterdayDayOfWeek(): Int {
        val calendar = Calendar.getInstance()
        calendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH) - 1)
        // Calendar numbers Sunday 1 to Saturday 7. (d + 6) % 8 sends Sunday to 7 and
        // Monday..Saturday to 0..5, and adding one below 7 gives Monday 1 through Sunday 7. Day 0
        // of a month rolls back into the previous month.
        val day = (calendar.get(Calendar.DAY_OF_WEEK) + 6) % 8
        return if (day < 7) day + 1 else day
    }

    @JvmStatic
    fun getTodayDayOfWeek(): Int {
        val day = (Calendar.getInstance().get(Calendar.DAY_OF_WEEK) + 6) % 8
        return if (day < 7) day + 1 else day
    }

    @JvmStatic
    fun getTomorrowDayOfWeek(): Int {
        val calendar = Calendar.getInstance()
        calendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH) + 1)
        val day = (calendar.get(Calendar.DAY_OF_WEEK) + 6) % 8
        return if (day < 7) day + 1 else day
    }

    @JvmStatic
    fun dayListFromBitmask(mask: Int): ArrayList<Int> {
        val days = ArrayList<Int>()
        var bitMask = mask
        for (i in 0 until 7) {
            // Bit i means day i + 1, so mask 5 (binary 101) gives [1, 3]; only the low seven bits
            // are read.
            if ((bitMask and 0b00000001) == 1) {
                days.add(i + 1)
            }
            bitMask /= 2
        }
        return days
    }

    @JvmStatic
    fun getDurationMillis(formatTime: String, dayList: ArrayList<Int>, oneDayTime: Long): Long {
        val calendar = Calendar.getInstance()
        // With no repeat days the time is a one-off, and the result is its full offset from
        // oneDayTime.
        if (dayList.size == 0) {
            return getTimeOffsetFromFormat(formatTime, oneDayTime)
        }

        val todayDiffMs = getTodayTimeDiff(formatTime, oneDayTime)
        var daysToWait = 8
        val dayOfWeek = (calendar.get(Calendar.DAY_OF_WEEK) + 6) % 8
        val currentDay = if (dayOfWeek < 7) dayOfWeek + 1 else dayOfWeek

        AppLog.d(TAG, " getDuration dayList size : ${dayList.size} currentDay :$currentDay")

        for (day in dayList) {
            // This counts the days until each listed day, with 0 for today. On Friday (5) with [1,
            // 5], Monday gives 3 and Friday 0, so the result is today's offset alone.
            daysToWait = minOf(daysToWait, (day  - currentDay + 7) % 7)
        }
        AppLog.d(TAG, "getDuration result  min $daysToWait ")
        return todayDiffMs + daysToWait * 86400000L
    }

    @JvmStatic
    fun parseTimeMillis(formatTime: String?): Long {
        val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault())
        var timeMillis = 0L
        try {
            val pos = ParsePosition(0)
            // parse with a ParsePosition returns null on failure, so reading time throws and the
            // catch leaves 0; a null string ends the same way.
            timeMillis = sdf.parse(formatTime, pos).time
        } catch (e: Exception) {
            AppLog.e(TAG, "getTimeFromFormat() formatTime: $formatTime, e: $e")
        }
        return timeMillis
    }

    @JvmStatic
    fun getTimeOffsetFromFormat(formatTime: String, oneDayTime: Long): Long {
        // If parsing fails the date stays at oneDayTime and the result is 0.
        var calendar = Date(oneDayTime)
        val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault())
        try {
            calendar = sdf.parse(formatTime)
        } catch (e: Exception) {
            AppLog.d(TAG, "getTimeFromFormat() formatTime: $formatTime e : $e")
        }
        AppLog.d(TAG, "getTimeFromFormat  formatTime $formatTime calendar.timeInMillis ${calendar.time}")
        return calendar.time - oneDayTime

    }

    @JvmStatic
    fun shouldQueryInZeroHour(startTime: String, endTime: String, dayList: ArrayList<Int>, continueDay: Int): Boolean {
        AppLog.i(TAG, "shouldQueryGuardStatusInZeroHour $continueDay $startTime $endTime $dayList")
        // Fewer than two days cannot form a run across midnight, so the method returns true.
        if (dayList.size < 2) {
            AppLog.i(TAG, "shouldQueryGuardStatusInZeroHour size < 2")
            return true
        }

        var isContinueDay = dayList.size == 7

        val currentDay = getTodayDayOfWeek()

        // continueDay picks which neighbour is checked: 2 needs tomorrow right after today in the
        // list, and 1 needs yesterday right before it. Other values count only a full week as
        // continuous.
        if (!isContinueDay && continueDay == 2) {
            isContinueDay = isTodayFollowedByTomorrow(dayList)
        } else if (!isContinueDay && continueDay == 1) {
            isContinueDay = isYesterdayInList(dayList)
        }

        AppLog.i(TAG, "shouldQueryGuardStatusInZeroHour currentDay:$currentDay continueDay:$isContinueDay")

        val newTime = startTime.split(" ")
        val startTimeMillis = parseTimeMillis(startTime)
        val entTimeMillis = parseTimeMillis(endTime)
        val duration = entTimeMillis - startTimeMillis
        var isSynchronized = false
        // A query is skipped only for a continuous run whose start time is exactly 00:00 and whose
        // end comes 86400000 ms (24 hours) later.
        if (isContinueDay && duration == 86400000L) {
            val timeArrSize = newTime.size > 1
            isSynchronized = timeArrSize && newTime[1] == "00:00"
        }
        AppLog.i(TAG, "shouldQueryGuardStatusInZeroHour ${!isSynchronized}")

        return !isSynchronized
    }

    @JvmStatic
    fun isTodayFollowedByTomorrow(dayList: ArrayList<Int>): Boolean {
        val today = getTodayDayOfWeek()
        for (index in 0 until dayList.size) {
            // Only the first entry equal to today counts, and its successor wraps to the list
            // start. With [1, 7] on Sunday the wrap reaches 1, Monday, so the result is true.
            if (dayList[index] == today) {
                if (index < dayList.size - 1) {
                    return dayList[index + 1] == getTomorrowDayOfWeek()
                } else {
                    return dayList[0] == getTomorrowDayOfWeek()
                }
            }
        }
        return false
    }

    @JvmStatic
    fun isYesterdayInList(dayList: ArrayList<Int>): Boolean {
        val today = getTodayDayOfWeek()
        for (index in 0 until dayList.size) {
            if (dayList[index] == today) {
                // Only the entry before today is checked, wrapping to the end. With [1, 7] on
                // Monday that entry is 7, Sunday, so the result is true.
                return if (index == 0) {
                    dayList[dayList.size - 1] == getYesterdayDayOfWeek()
                } else {
                    dayList[index - 1] == getYesterdayDayOfWeek()
                }
            }
        }
        return false
    }

    fun getNextTriggerTime(formatTime: String, dayList: ArrayList<Int>): Long {
        val calendar = Calendar.getInstance()
        val todayDiffMs = getTodayTimeDiff(formatTime, System.currentTimeMillis())
        var min = 8
        val currentDay = getTodayDayOfWeek()
        // A match on the current day counts as 7 days; an empty list leaves 8 days.
        for (day in dayList) {
            // Example: on Wednesday (3) with [1, 5], Monday gives 5 and Friday 2, so the next
            // trigger is 2 days plus today's offset.
            val dayDiff = (day - currentDay + 6) % 7 + 1
            if (dayDiff != 0) {
                min = minOf(min, dayDiff)
            }
        }
        return todayDiffMs + min * 86400000L
    }

    fun getDurationBetween(begin: String, end: String): Long {
        // If both strings fail to parse, both are 0 and the result is a full 86400000.
        val startTimeMillis = parseTimeMillis(begin)
        val endTimeMillis =  parseTimeMillis(end)
        // Adding a day wraps end-before-begin spans, so 22:00 to 06:00 gives 8 hours; taking one
        // off before the modulus and adding it back keeps equal times at 86400000 instead of 0.
        return (endTimeMillis - startTimeMillis + 86400000 - 1)%86400000 + 1
    }

    fun getCurrentFormattedTime(): String {
        val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm")
        val currentDate = Date()
        currentDate.time = System.currentTimeMillis()
        return simpleDateFormat.format(currentDate)
    }

    fun getTodayTimeDiff(formatTime: String, oneDayTime: Long): Long {
        val time = formatTime.split(" ").last()
        val calendar = Calendar.getInstance()
        val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault())
        // Calendar.MONTH counts from 0, hence the + 1. Only the time after the last space is kept,
        // so formatTime's date is replaced by today's: 08:30 against 07:00 today gives 5400000.
        val ymd = "${calendar.get(Calendar.YEAR)}-${calendar.get(Calendar.MONTH) + 1}-${calendar.get(Calendar.DAY_OF_MONTH)} $time"
        var ymdCalendar = Date(oneDayTime)
        try {
            ymdCalendar = sdf.parse(ymd)
        } catch (e: Exception) {
            AppLog.d(TAG, "getTimeFromFormat() formatTime: $formatTime, ymd $ymd e: $e")
        }
        AppLog.d(TAG, "getTimeFromFormat  formatTime $formatTime  ymd $ymd  calendar.timeInMillis ${ymdCalendar.time} duration:${ymdCalendar.time - oneDayTime}")
        return ymdCalendar.time - oneDayTime

    }

}
