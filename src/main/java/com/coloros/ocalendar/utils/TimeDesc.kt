/*
 * Holds a date string and its time description, both empty by default.
 */
package com.coloros.ocalendar.utils

import androidx.annotation.Keep

@Keep
data class TimeDesc(var date: String = "", var timeDesc: String = "")
