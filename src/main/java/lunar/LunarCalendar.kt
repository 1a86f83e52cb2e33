package lunar

import android.icu.util.ChineseCalendar
import java.util.Calendar
import java.util.Date
import java.util.GregorianCalendar

/**
 * Chinese lunar dates for the calendar screens, birthdays and their repeat dates. The conversion
 * is ICU's ChineseCalendar; a lunar year is counted like the solar year in which it starts.
 */
object LunarCalendar {

    // ChineseCalendar's extended year of the lunar year that starts in solar year 0
    private const val EXTENDED_YEAR_OFFSET = 2637

    private val MONTH_NAMES = arrayOf(
        "正月", "二月", "三月", "四月", "五月", "六月",
        "七月", "八月", "九月", "十月", "冬月", "腊月"
    )
    private val DAY_TENS = arrayOf("初", "十", "廿", "三")
    private val DAY_UNITS = arrayOf("十", "一", "二", "三", "四", "五", "六", "七", "八", "九")

    /** [lunar year, lunar month 1..12, lunar day 1..30, 1 if a leap month else 0] of a solar date (month 1..12). */
    fun solarToLunar(year: Int, month: Int, day: Int): IntArray {
        val solar = GregorianCalendar(year, month - 1, day, 12, 0)
        val chinese = ChineseCalendar()
        chinese.timeInMillis = solar.timeInMillis
        return intArrayOf(
            chinese.get(ChineseCalendar.EXTENDED_YEAR) - EXTENDED_YEAR_OFFSET,
            chinese.get(ChineseCalendar.MONTH) + 1,
            chinese.get(ChineseCalendar.DAY_OF_MONTH),
            chinese.get(ChineseCalendar.IS_LEAP_MONTH)
        )
    }

    /** As solarToLunar, with the month as java.util.Calendar counts it (0..11). */
    fun toLunarDate(year: Int, month: Int, day: Int): IntArray = solarToLunar(year, month + 1, day)

    /** The solar date (local noon) of a lunar date, or null when that lunar year has no such day. */
    fun lunarToSolarDate(year: Int, month: Int, day: Int, isLeapMonth: Boolean): Date? {
        val chinese = ChineseCalendar()
        chinese.clear()
        chinese.set(ChineseCalendar.EXTENDED_YEAR, year + EXTENDED_YEAR_OFFSET)
        chinese.set(ChineseCalendar.MONTH, month - 1)
        chinese.set(ChineseCalendar.IS_LEAP_MONTH, if (isLeapMonth) 1 else 0)
        chinese.set(ChineseCalendar.DAY_OF_MONTH, day)
        chinese.set(ChineseCalendar.HOUR_OF_DAY, 12)
        val solar = Calendar.getInstance().apply { timeInMillis = chinese.timeInMillis }
        val back = solarToLunar(solar.get(Calendar.YEAR), solar.get(Calendar.MONTH) + 1, solar.get(Calendar.DAY_OF_MONTH))
        // ICU rolls a missing day (30 of a short month, a leap month the year lacks) into the next one
        if (back[0] != year || back[1] != month || back[2] != day || (back[3] == 1) != isLeapMonth) {
            return null
        }
        return solar.time
    }

    /** Month and day of the lunar date of a solar date, e.g. 正月初一 or 闰四月十五. */
    fun getLunarDateString(year: Int, month: Int, day: Int): String {
        val lunar = solarToLunar(year, month, day)
        return monthName(lunar[1], lunar[3] == 1) + dayName(lunar[2])
    }

    /** The lunar date of a solar date with its lunar year, e.g. 2024年正月初一. */
    fun formatLunarDate(year: Int, month: Int, day: Int): String {
        val lunar = solarToLunar(year, month, day)
        return "${lunar[0]}年" + monthName(lunar[1], lunar[3] == 1) + dayName(lunar[2])
    }

    private fun monthName(month: Int, leap: Boolean): String = (if (leap) "闰" else "") + MONTH_NAMES[month - 1]

    private fun dayName(day: Int): String = when (day) {
        10 -> "初十"
        20 -> "二十"
        30 -> "三十"
        else -> DAY_TENS[day / 10] + DAY_UNITS[day % 10]
    }
}
