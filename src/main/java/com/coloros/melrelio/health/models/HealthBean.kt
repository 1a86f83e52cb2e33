/*
 * Gson model with one optional entry each for stress, step, sleep, heart rate and blood oxygen
 * data. The annotations fix the JSON keys, and an entry missing from the JSON stays null.
 */
package com.coloros.melrelio.health.models

import com.coloros.familyguard.health.models.StressInfoBean
import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
data class HealthBean(
    @SerializedName("stressInfo")
    val stressInfo: StressInfoBean? = null,
    @SerializedName("stepInfo")
    val stepInfo: StepInfoBean? = null,
    @SerializedName("sleepInfo")
    val sleepInfo: SleepInfoBean? = null,
    @SerializedName("heartRateInfo")
    val heartRateInfo: HeartRateInfoBean? = null,
    @SerializedName("bloodOxygenSaturation")
    val bloodOxygenSaturation: BloodOxygenSaturationInfoBean? = null
)
