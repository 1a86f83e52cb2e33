/*
 * Gson-mapped hourly usage entry, where the JSON key hourlyUsedMillis fills the usedMills field.
 */
package com.coloros.melrelio.detail.bean

import com.google.gson.annotations.SerializedName

data class HourAppUsageInfoResponse(
        @SerializedName("hour") var hour: Int,
        @SerializedName("hourlyUsedMillis") var usedMills: Long
)
