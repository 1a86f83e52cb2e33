package app.util2

import com.coloros.timemanagement.util.DisableTimeUtils

/**
 * Converts between a seven-day boolean array and an Int bitmask. Both directions use
 * DisableTimeUtils.weekdayToBit with 1-based day numbers, so array index 0 is day 1.
 */
object WeekBitmask {
    /**
     * Bitmask 转 BooleanArray(7)
     */
    fun bitsToWeekdays(bits: Int): BooleanArray {
        val weekdays = BooleanArray(7)
        for (index in weekdays.indices) {
            // Each entry tests only its own day's bit; bits from other days have no effect on it.
            weekdays[index] = bits and DisableTimeUtils.weekdayToBit(index + 1) != 0
        }
        return weekdays
    }

    /**
     * BooleanArray(7) 转 Bitmask
     */
    fun weekdaysToBits(dateArray: BooleanArray): Int {
        var bits = 0
        dateArray.forEachIndexed { index, selected ->
            val bit = DisableTimeUtils.weekdayToBit(index + 1)
            // Since bits starts at 0, a deselected day simply leaves its bit clear.
            bits = if (selected) bits or bit else bits and bit.inv()
        }
        return bits
    }
}
