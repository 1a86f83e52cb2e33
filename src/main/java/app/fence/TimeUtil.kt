/*
 * Rounds durations up to whole hours capped at 24, and tests a nullable notify response for code
 * 1, -1 or 0, with null giving false.
 */
package app.fence

import com.coloros.familyguard.map.data.NotifyResponse

object TimeUtil {
    @JvmStatic
    fun toHoursCeil(millis: Long): Int {
        var hourCount = millis / (60 * 60 * 1000)
        val remainder = millis % (60 * 60 * 1000)
        // Any leftover rounds up: 5,400,000 ms gives 2 hours, and 90,000,000 ms is capped to 24.
        if (remainder > 0) {
            hourCount += 1
        }
        if (hourCount > 24) {
            hourCount = 24
        }
        return hourCount.toInt()
    }

    @JvmStatic
    fun isStatusPositive(notifyResponse: NotifyResponse?): Boolean {
        return (notifyResponse != null && notifyResponse.code == 1)
    }

    @JvmStatic
    fun isStatusNegative(notifyResponse: NotifyResponse?): Boolean {
        return (notifyResponse != null && notifyResponse.code == -1)
    }

    @JvmStatic
    fun isStatusZero(notifyResponse: NotifyResponse?): Boolean {
        return (notifyResponse != null && notifyResponse.code == 0)
    }
}
