package com.coloros.timemanagement.guareded

import com.google.gson.annotations.SerializedName

/**
 * One hour of a member's phone use, as the usage server sends it (the same fields as
 * member.bean.HourAppUsageInfoResponse).
 */
data class HourUsageInfo(
    @SerializedName("hour") val hour: Int = 0,
    @SerializedName("hourlyUsedMillis") val usedMills: Long = 0L
)
