/*
 * Holds one hour's usage time in milliseconds; both fields default to zero.
 */
package com.coloros.melrelio.detail.bean

data class HourAppUsageInfo(
        var hour: Int = 0,
        var usedMills: Long = 0
)
