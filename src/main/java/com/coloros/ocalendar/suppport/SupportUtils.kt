/*
 * Turns a solar timestamp into a comma-joined list of solar dates, one per year, that fall on the
 * same lunar month and day as the timestamp.
 */
package com.coloros.ocalendar.suppport

import com.coloros.melrelio.common.log.AppLog
import app.calendar2.pad
import lunar.LunarCalendar
import java.util.Calendar

object SupportUtils {

    fun getRepeatDates(timeMillis: Long, maxYear: Int = 2099): String {
        val calendar = Calendar.getInstance().apply { timeInMillis = timeMillis }
        val date = LunarCalendar.solarToLunar(
            calendar.get(Calendar.YEAR),
            calendar.get(Calendar.MONTH) + 1,
            calendar.get(Calendar.DAY_OF_MONTH)
        )
        val list = mutableListOf<String>()
        // The loop starts at the first value returned by solarToLunar and includes maxYear. Years
        // where lunarToSolarDate returns null add nothing.
        for (i in date[0]..maxYear) {
            LunarCalendar.lunarToSolarDate(i, date[1], date[2], false)?.apply {
                calendar.time = this
                // Calendar.MONTH is zero-based, so 1 is added before padding.
                list.add(calendar.get(Calendar.YEAR).toString() + pad(calendar.get(Calendar.MONTH) + 1) + pad(calendar.get(Calendar.DATE)))
            }
        }
        return list.joinToString(",").also { AppLog.d("SupportUtils", "RDate result: $it") }
    }
}
