/*
 * Usage time in milliseconds for one hour slot, both defaulting to zero.
 */
package com.coloros.melrelio.member.bean

import androidx.annotation.Keep

@Keep
data class HourAppUsageInfo(
        var hour: Int = 0,
        var usedMills: Long = 0L)
