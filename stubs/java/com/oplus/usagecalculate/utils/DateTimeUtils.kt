// Stand-in for the phone maker's usage-calculate SDK (com.oplus.usagecalculate): date helpers in
// the device's time zone.
package com.oplus.usagecalculate.utils

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/** Midnight, local time, of the day that holds [timeMillis]. */
fun getStartOfDay(timeMillis: Long): Long = Calendar.getInstance().apply {
    this.timeInMillis = timeMillis
    set(Calendar.HOUR_OF_DAY, 0)
    set(Calendar.MINUTE, 0)
    set(Calendar.SECOND, 0)
    set(Calendar.MILLISECOND, 0)
}.timeInMillis

object DateTimeUtils {
    @JvmStatic
    fun getStartOfDay(timeMillis: Long): Long = com.oplus.usagecalculate.utils.getStartOfDay(timeMillis)

    @JvmStatic
    fun getTimeString(timeMillis: Long, pattern: String): String =
        SimpleDateFormat(pattern, Locale.getDefault()).format(Date(timeMillis))
}
