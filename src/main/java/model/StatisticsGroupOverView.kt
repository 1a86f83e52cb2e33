/*
 * Pairs a date string with a display time string and a total time, and formats the date for
 * display.
 */
package model

import com.coloros.melrelio.common.log.AppLog
import com.coloros.melrelio.common.utils.DateFormatUtil

data class StatisticsGroupOverView(
    val date: String,
    var timeStr: String,
    var totalTime: Long
) {

    /**
     * Returns the medium date form, or an empty string when parseDate yields null or throws; a
     * throw is logged.
     */
    fun formatStartTime(): String {
        return try {
            DateFormatUtil.parseDate(date)?.let {
                DateFormatUtil.formatDateMedium(it)
            } ?: ""
        } catch (e: Exception) {
            AppLog.e("startTime $date, ${e.message}")
            ""
        }
    }
}
