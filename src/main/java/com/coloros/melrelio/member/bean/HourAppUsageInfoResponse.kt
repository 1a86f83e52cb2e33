/*
 * Gson model mapping JSON hourlyUsedMillis onto usedMills; neither field has a default value.
 */
package com.coloros.melrelio.member.bean

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
data class HourAppUsageInfoResponse(
        @SerializedName("hour") var hour: Int,
        @SerializedName("hourlyUsedMillis") var usedMills: Long)
