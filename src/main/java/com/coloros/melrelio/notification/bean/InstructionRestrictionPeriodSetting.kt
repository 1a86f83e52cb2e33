/*
 * Holds a restriction-period setting mapped by Gson: an on/off switch, start and end times, a
 * day-of-week limit, optional allowed apps, an optional previous configuration, and the underage
 * user's id and name.
 */
package com.coloros.melrelio.notification.bean

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

/**
 * Every constructor parameter has a default, so Kotlin also generates a no-argument constructor,
 * and fields absent from the JSON keep those defaults.
 */
@Keep
data class InstructionRestrictionPeriodSetting(
    @SerializedName("restrictionPeriodSwitch") val restrictionPeriodSwitch: Int = 0,
    @SerializedName("restrictionStartTime") val restrictionStartTime: Int = 0,
    @SerializedName("restrictionEndTime") val restrictionEndTime: Int = 0,
    @SerializedName("limitDayOfWeek") val limitDayOfWeek: Int = 0,
    @SerializedName("whiteListApp") val whiteListApp: List<App>? = null,
    @SerializedName("oldConfig") var oldConfig: RestrictionPeriodOldConfig? = null,
    @SerializedName("underageUserId") var underageUserId: String = "",
    @SerializedName("underageUsername") var underageUsername: String = ""
)
