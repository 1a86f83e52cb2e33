/*
 * Wraps the millisecond timestamp of one list row and turns it into a month/day string, a weekday
 * name, a lunar date, and a -1/0/1 comparison with today. The text helpers read strings and arrays
 * from the shared application context and use the default time zone. getDateAndWeek just joins
 * getDateString and getWeekDay with a space.
 */
package com.coloros.ocalendar.list

import com.coloros.melrelio.common.base.BaseApplication
import com.coloros.ocalendar.AttrIds
import com.oplus.usagecalculate.utils.DateTimeUtils
import resources.AppStrings
import java.time.Instant
import java.time.LocalDateTime
import java.time.ZoneId
import java.util.Calendar
import lunar.LunarCalendar

/**
 * 循环列表日期信息描述类
 *
 * @property mills ms毫秒事件戳[Long]
 * @property noContent 是否没有有效日程内容[Boolean]
 * @constructor 日期信息描述类
 */
data class DateInfo(
    private val mills: Long,
    val noContent: Boolean,
) {
    /**
     * 当前时间与今天比较
     * 今天……0   今天之前……-1  今天之后……1
     */
    fun compareToToday(): Int {
        val startTodayTimeMs =
            DateTimeUtils.getStartOfDay(System.currentTimeMillis())
        // Tomorrow's start is today's start plus 86,400,000 ms, and it reads the clock a second
        // time.
        val startTomorrowTimeMs =
            DateTimeUtils.getStartOfDay(System.currentTimeMillis()) + 24 * 60 * 60 * 1000
        return when {
            // Returns 0 for any time from the start of today up to the start of tomorrow.
            mills >= startTodayTimeMs && mills < startTomorrowTimeMs -> 0
            // A time at or after tomorrow's start returns 1; anything before today's start falls
            // to -1.
            mills >= startTomorrowTimeMs -> 1
            else -> -1
        }
    }

    /***date info格式MM月dd日
     *
     */

    fun getDateString(): String {
        val applicationContext = BaseApplication.context
        // Month and day are parsed to Int so leading zeros drop, e.g. "03" becomes 3 before it is
        // put into the string.
        val month = DateTimeUtils.getTimeString(mills, "MM").toInt()
        val day = DateTimeUtils.getTimeString(mills, "dd").toInt()
        return applicationContext.getString(AppStrings.updateDate, month, day)
    }

    fun getDateAndWeek(): String {
        return "${getDateString()} ${getWeekDay()}"
    }

    fun getLunarDate(): String {
        val calendar = Calendar.getInstance().apply {
            timeInMillis = mills
        }
        // Calendar months are zero-based, so one is added, e.g. March is read as 2 and passed as
        // 3.
        return LunarCalendar.getLunarDateString(
            calendar.get(Calendar.YEAR),
            calendar.get(Calendar.MONTH) + 1,
            calendar.get(Calendar.DAY_OF_MONTH)
        )
    }

    fun getWeekDay(): String {
        val localDateTime = LocalDateTime.ofInstant(Instant.ofEpochMilli(mills), ZoneId.systemDefault())
        // DayOfWeek.value runs from Monday=1 to Sunday=7, so the week array must hold at least
        // seven names starting with Monday; Sunday uses index 6.
        return BaseApplication.context.resources.getStringArray(AttrIds.week).get(localDateTime.dayOfWeek.value - 1)
    }

}
