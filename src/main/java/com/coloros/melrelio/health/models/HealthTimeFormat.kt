package com.coloros.melrelio.health.models

import android.content.Context
import android.text.format.DateUtils

/**
 * The time under a health card's value: the time of day for data from today, otherwise the date
 * and the time. Empty when the data carries no time.
 */
fun formatRelativeDate(context: Context, timestamp: Long?): String {
    if (timestamp == null || timestamp <= 0L) {
        return ""
    }
    val flags = if (DateUtils.isToday(timestamp)) {
        DateUtils.FORMAT_SHOW_TIME
    } else {
        DateUtils.FORMAT_SHOW_DATE or DateUtils.FORMAT_SHOW_TIME
    }
    return DateUtils.formatDateTime(context, timestamp, flags)
}
