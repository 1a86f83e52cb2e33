package timelimit.codec

import com.coloros.timemanagement.dorretra.bean.PhoneUseLimit

/**
 * The server keeps a phone-use limit as allowed milliseconds per day; the screens edit it as hours
 * and minutes.
 */
object DayInWeekCodec {
    private const val HOUR_MILLIS = 60 * 60 * 1000
    private const val MINUTE_MILLIS = 60 * 1000

    /** Splits [allowedMillis] into the limit's hours and minutes (seconds are dropped). */
    fun applyAllowedMillis(allowedMillis: Int, limit: PhoneUseLimit) {
        limit.hours = allowedMillis / HOUR_MILLIS
        limit.minutes = allowedMillis % HOUR_MILLIS / MINUTE_MILLIS
    }

    /** The limit's hours and minutes as allowed milliseconds per day. */
    fun toAllowedMillis(limit: PhoneUseLimit): Int {
        return limit.hours * HOUR_MILLIS + limit.minutes * MINUTE_MILLIS
    }
}
