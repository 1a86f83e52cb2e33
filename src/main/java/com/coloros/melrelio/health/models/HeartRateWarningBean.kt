package com.coloros.melrelio.health.models

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * @Description: 心率预警的数据bean
 */
@Keep
data class HeartRateWarningBean(
    /**
     * 心率异常报警类型 ： 0 初始值
     */
    @SerializedName("heartRateAlarmType")
    val heartRateAlarmType: Int = 0,
    /**
     * 心率类型 ： 0 初始值
     */
    @SerializedName("heartRateType")
    val heartRateType: Int = 0,
    /**
     * 心率阈值的上限
     */
    @SerializedName("heartRateValueMax")
    val heartRateValueMax: Int = 0,
    /**
     * 心率阈值的下限
     */
    @SerializedName("heartRateValueMin")
    val heartRateValueMin: Int = 0,
    /**
     * 区间段内最高心率
     */
    @SerializedName("heartRateHighest")
    val heartRateHighest: Int = 0,
    /**
     * 区间段内最低心率
     */
    @SerializedName("heartRateLowest")
    val heartRateLowest: Int = 0,
    /**
     * 开始时间
     */
    @SerializedName("startTimestamp")
    val startTimestamp: Long = 0L,
    /**
     * 结束时间
     */
    @SerializedName("endTimestamp")
    val endTimestamp: Long = 0L
)
