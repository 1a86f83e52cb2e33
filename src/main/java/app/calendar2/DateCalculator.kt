/*
 * Does calendar arithmetic on epoch-millisecond times, reading each one in the default time zone
 * through Calendar or ZoneId.systemDefault(). Day counts compare calendar dates. Age and year
 * differences compare an event's dtstart with its instanceBegin, and switch to LunarCalendar year
 * numbers when CalendarTimeFormatter reports the event as lunar. startOfDay and endOfDay bound the
 * local day that contains a time.
 */
package app.calendar2

import lunar.LunarCalendar
import com.coloros.ocalendar.entity.EventEntity
import java.time.Instant
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.LocalTime
import java.time.ZoneId
import java.time.temporal.JulianFields
import java.util.Calendar
import java.util.Date

object DateCalculator {
    /**
     * Counts date changes, not 24-hour spans. For example, 23:00 on 1 March to 01:00 on 2 March
     * gives 1, and two times on the same date give 0. The result is negative when end falls on an
     * earlier date.
     */
    fun daysBetween(startMillis: Long, endMillis: Long): Int {
        val startCal = Calendar.getInstance()
        startCal.timeInMillis = startMillis
        val startLocalDate = LocalDate.of(
            startCal.get(Calendar.YEAR),
            startCal.get(Calendar.MONTH) + 1,
            startCal.get(Calendar.DAY_OF_MONTH)
        )

        val endCal = Calendar.getInstance()
        endCal.timeInMillis = endMillis
        val endLocalDate = LocalDate.of(
            endCal.get(Calendar.YEAR),
            endCal.get(Calendar.MONTH) + 1,
            endCal.get(Calendar.DAY_OF_MONTH)
        )
        // Julian day numbers run on without a break across months and years, so subtracting them
        // needs no month-length handling.
        return (endLocalDate.getLong(JulianFields.JULIAN_DAY) -
                startLocalDate.getLong(JulianFields.JULIAN_DAY)).toInt()
    }

    /**
     * Lunar events compare only element 0 of each toLunarDate result, so they skip the
     * month-and-day check that the solar path applies below.
     */
    fun getAgeYears(event: EventEntity): Int {
        if (CalendarTimeFormatter.isLunarEvent(event)) {
            val birthCal = Calendar.getInstance()
            birthCal.timeInMillis = event.dtstart
            val birthLunar = LunarCalendar.toLunarDate(
                birthCal.get(Calendar.YEAR),
                birthCal.get(Calendar.MONTH),
                birthCal.get(Calendar.DAY_OF_MONTH)
            )
            val orderCal = Calendar.getInstance()
            orderCal.timeInMillis = event.instanceBegin ?: 0L
            val orderLunar = LunarCalendar.toLunarDate(
                orderCal.get(Calendar.YEAR),
                orderCal.get(Calendar.MONTH),
                orderCal.get(Calendar.DAY_OF_MONTH)
            )
            return orderLunar[0] - birthLunar[0]
        }
        val birthCal = Calendar.getInstance()
        val orderCal = Calendar.getInstance()
        birthCal.timeInMillis = event.dtstart
        orderCal.timeInMillis = event.instanceBegin ?: 0L
        // Worked case: dtstart is 20 May 2000 and instanceBegin is 19 May 2024. Then yearDiff is
        // 24, monthDiff is 0 and dayDiff is -1, so the method returns 23. On 20 May 2024, dayDiff
        // is 0 and it returns 24.
        val dayDiff = orderCal.get(Calendar.DAY_OF_MONTH) - birthCal.get(Calendar.DAY_OF_MONTH)
        val monthDiff = orderCal.get(Calendar.MONTH) - birthCal.get(Calendar.MONTH)
        var yearDiff = orderCal.get(Calendar.YEAR) - birthCal.get(Calendar.YEAR)
        // One year less while the anniversary in the later year has not been reached yet
        if (yearDiff <= 0 || !(monthDiff < 0 || (monthDiff == 0 && dayDiff < 0))) {
            // A zero or negative year difference is returned without adjustment.
            return yearDiff
        }
        return yearDiff - 1
    }

    /**
     * Subtracts year numbers only and ignores month and day, so 31 Dec 2023 to 1 Jan 2024 gives 1.
     */
    fun getYearDiff(event: EventEntity): Int {
        val startCal = Calendar.getInstance()
        startCal.timeInMillis = event.dtstart

        val endCal = Calendar.getInstance()

        // With no occurrence time the end equals dtstart, so the result is 0.
        if (event.instanceBegin == null) {
            endCal.timeInMillis = event.dtstart
        } else {
            endCal.timeInMillis = event.instanceBegin ?: 0L
        }

        if (CalendarTimeFormatter.isLunarEvent(event)) {
            // solarToLunar takes a 1-based month, hence the +1 on Calendar.MONTH.
            val startLunarArray = LunarCalendar.solarToLunar(
                startCal.get(Calendar.YEAR),
                startCal.get(Calendar.MONTH) + 1,
                startCal.get(Calendar.DAY_OF_MONTH)
            )
            val endLunarArray = LunarCalendar.solarToLunar(
                endCal.get(Calendar.YEAR),
                endCal.get(Calendar.MONTH) + 1,
                endCal.get(Calendar.DAY_OF_MONTH)
            )
            return endLunarArray[0] - startLunarArray[0]
        }
        return endCal.get(Calendar.YEAR) - startCal.get(Calendar.YEAR)
    }

    /**
     * LocalTime.MAX is 23:59:59.999999999, and Date keeps whole milliseconds, so the result is
     * 23:59:59.999 local time on the same date.
     */
    fun endOfDay(time: Long): Long {
        return Date.from(
            LocalDateTime.ofInstant(Instant.ofEpochMilli(time), ZoneId.systemDefault())
                .with(LocalTime.MAX)
                .atZone(ZoneId.systemDefault())
                .toInstant()
        ).time
    }

    /**
     * Returns local midnight of the time's date in the default zone; together with endOfDay it
     * bounds that day.
     */
    fun startOfDay(time: Long): Long {
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = time
        // Clear hour of day, minute, second and millisecond
        calendar.set(11, 0)
        calendar.set(12, 0)
        calendar.set(13, 0)
        calendar.set(14, 0)
        return calendar.timeInMillis
    }
}
