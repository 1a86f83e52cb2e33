package com.coloros.melrelio.notification.bean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * restriction period old config
 * @param restrictionPeriodSwitch restriction period old switch
 * @param restrictionStartTime restriction period old start time
 * @param restrictionEndTime restriction period old end time
 * @param limitDayOfWeek limit day of week
 * @param whiteApps white apps
 */
@Keep
data class RestrictionPeriodOldConfig(
    @SerializedName("restrictionPeriodSwitch")
    val restrictionPeriodSwitch: Int = 0,
    @SerializedName("restrictionStartTime")
    val restrictionStartTime: Int = 0,
    @SerializedName("restrictionEndTime")
    val restrictionEndTime: Int = 0,
    @SerializedName("limitDayOfWeek")
    val limitDayOfWeek: Int = 0,
    @SerializedName("whiteApps")
    val whiteApps: MutableList<App>? = null
)
