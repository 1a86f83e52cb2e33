/*
 * Holds one heart-rate alarm record that Gson fills from JSON by the keys in each @SerializedName;
 * because every parameter has a default, keys missing from the JSON keep these values.
 */
package com.coloros.melrelio.notification.bean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class InstructionHeartAbnormalBean(
        @SerializedName("heartRateAlarmType")
        var heartRateAlarmType: Int = 6,
        @SerializedName("heartRateType")
        var heartRateType: Int = 0,
        @SerializedName("heartRateValueMin")
        var heartRateValueMin: Int = 0,
        @SerializedName("heartRateValueMax")
        var heartRateValueMax: Int = 0,
        @SerializedName("startTimestamp")
        var startTimestamp: Long = 0L,//告警开始时间
        @SerializedName("endTimestamp")
        var endTimestamp: Long = 0L,//告警结束时间
        @SerializedName("heartRateLowest")
        var heartRateLowest: Int = 0,
        @SerializedName("heartRateHighest")
        var heartRateHighest: Int = 0
)
