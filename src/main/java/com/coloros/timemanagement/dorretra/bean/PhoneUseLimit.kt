/*
 * Record of one usage limit: an ID, hours, minutes, weekday, a state flag, and isChecked
 * defaulting to false.
 */
package com.coloros.timemanagement.dorretra.bean

import androidx.annotation.Keep

@Keep
data class PhoneUseLimit(
    var id: String,
    var hours: Int,
    var minutes: Int,
    var dayInWeek: Int,
    var state: Boolean,
    var isChecked: Boolean = false
)
