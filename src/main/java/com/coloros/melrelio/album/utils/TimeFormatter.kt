/*
 * Classifies timestamps by their calendar position in the device's default time zone and locale,
 * and formats them as day labels, clock times, dates and mm:ss durations. The day checks compare
 * DateFormatUtil strings of style 2, so two stamps count as the same day when those strings match.
 * For the formatters that take a nullable stamp, null means now.
 */
package com.coloros.melrelio.album.utils

import android.content.Context
import android.text.format.DateUtils
import com.coloros.melrelio.common.utils.DateFormatUtil
import java.util.Calendar
import vf.g

object TimeFormatter {
    @JvmStatic
    private fun getYear(timeStamp: Long): Int {
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = timeStamp
        return calendar.get(Calendar.YEAR)
    }

    @JvmStatic
    fun isSameYear(timeStamp: Long): Boolean {
        return getYear(timeStamp) == Calendar.getInstance()[Calendar.YEAR]
    }

    @JvmStatic
    fun isToday(timeStamp: Long): Boolean {
        return if (timeStamp == 0L) {
            true
        } else DateFormatUtil.formatDateWithStyle(timeStamp, 2) == DateFormatUtil.formatDateWithStyle(System.currentTimeMillis(), 2)
    }

    @JvmStatic
    fun isYesterday(timeStamp: Long): Boolean {
        val thatDay = DateFormatUtil.formatDateWithStyle(timeStamp, 2)
        val calendar = Calendar.getInstance()
        // Subtracting a day through Calendar handles month and year rollover, e.g. 1 March becomes
        // the last day of February.
        calendar.add(Calendar.DAY_OF_MONTH, -1)
        return DateFormatUtil.formatDateWithStyle(calendar.timeInMillis, 2) == thatDay
    }

    /**
     * 返回格式化后的月日，并拼接 coui_day 字符串
     */
    fun getDayLabel(context: Context, mills: Long?): String {
        val week = context.getString(g.a)
        return (DateFormatUtil.formatMonthDay(mills ?: System.currentTimeMillis())) + week
    }

    /**
     * 格式化后的时间 - mm:ss
     *
     * 1000~60000: 00:01~01:00
     * 1~999: 按 00:01 显示
     */
    fun formatDuration(durationMills: Long): String {
        var mills = durationMills
        // A duration above zero but under a second rounds up so a tiny clip shows 00:01 rather
        // than 00:00; zero itself stays 00:00.
        if (mills in 1..999) {
            mills = 1000
        }
        val sec = (mills / 1000L) % 60
        // Minutes are not capped at 59: 3,725,000 ms gives 62 min 5 s, shown as 62:05.
        val min = (mills / 1000L) / 60
        var min_str = min.toString()
        var sec_str = sec.toString()
        if (min < 10) {
            min_str = "0$min"
        }
        if (sec < 10) {
            sec_str = "0$sec"
        }
        return "$min_str:$sec_str"
    }

    fun formatTimestamp(timestamp: Long?): String {
        return DateFormatUtil.formatHourMinute(timestamp ?: System.currentTimeMillis())
    }

    @JvmStatic
    fun isThisWeek(timeStamp: Long): Boolean {
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = timeStamp
        val now = Calendar.getInstance()
        // Both year and week number must match; WEEK_OF_YEAR follows the default locale's first
        // day of the week.
        return calendar.get(Calendar.YEAR) == now.get(Calendar.YEAR) &&
            calendar.get(Calendar.WEEK_OF_YEAR) == now.get(Calendar.WEEK_OF_YEAR)
    }

    /**
     * Date and time of an upload, as the system formats them for the context's locale.
     */
    fun formatDateTime(context: Context, mills: Long?): String {
        return DateUtils.formatDateTime(
            context, mills ?: System.currentTimeMillis(),
            DateUtils.FORMAT_SHOW_DATE or DateUtils.FORMAT_SHOW_TIME
        )
    }

    fun formatDate(mills: Long?): String {
        return DateFormatUtil.formatYmd(mills ?: System.currentTimeMillis())
    }
}
