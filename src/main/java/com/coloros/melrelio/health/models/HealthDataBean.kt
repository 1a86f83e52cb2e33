/*
 * Gson model for health data, with helpers that read it against a capacity bit mask where 1 is
 * steps, 2 sleep, 4 heart rate, 8 blood oxygen and 0x10 stress. One helper reports requested
 * categories that lack data, and another checks whether every requested category is empty. A third
 * builds a change-detection code, and toHealthList turns the data into an ordered IHealth list,
 * filling gaps with empty beans.
 */
package com.coloros.melrelio.health.models

import com.coloros.familyguard.health.models.StressInfoBean
import androidx.annotation.Keep

import com.coloros.melrelio.common.log.AppLog
import com.coloros.melrelio.common.member.bean.AbnormalAppStatusBean
import com.google.gson.annotations.SerializedName

/**
 * abnormalAppStatus has no SerializedName, so Gson maps it by its property name.
 */
@Keep
data class HealthDataBean(
    @SerializedName("stepInfo") var stepInfo: StepInfoBean? = null,
    @SerializedName("sleepInfo") var sleepInfo: SleepInfoBean? = null,
    @SerializedName("heartRateInfo") var heartRateInfo: HeartRateInfoBean? = null,
    @SerializedName("heartRateWarningRecords") val heartRateWarningRecords: List<HeartRateWarningBean>? = null,
    @SerializedName("bloodOxygenSaturation") var bloodOxygenSaturation: BloodOxygenSaturationInfoBean? = null,
    @SerializedName("stressInfo") var stressInfo: StressInfoBean? = null,
    @SerializedName("queryLimitDetail") var queryLimitDetail: QueryLimitDetailBean? = null,
    @SerializedName("clientFitnessCapacityDetail") var clientFitnessCapacityDetail: FitnessCapacityRecord? = null,
    var abnormalAppStatus: AbnormalAppStatusBean? = null
) {
    /**
     * Returns the capacity bits that are requested but have no data.
     */
    fun getAbnormalDataContent(apiCapacity: Int): Int {
        // Each test reads as (apiCapacity and bit) != 0, because infix and binds tighter than !=.
        // Example: capacity 0x13 with only stepInfo set returns 0x12, since sleep and stress are
        // missing.
        val hasStepCapacityMap = apiCapacity and 1 != 0
        val hasStressCapacityMap = apiCapacity and 0x10 != 0
        var abnormalContent = 0
        if (hasStepCapacityMap && stepInfo == null) {
            abnormalContent = abnormalContent or 1
        }
        if (hasStressCapacityMap && stressInfo == null) {
            abnormalContent = abnormalContent or 0x10
        }
        if ((apiCapacity and 2 != 0) && sleepInfo == null) {
            abnormalContent = abnormalContent or 2
        }
        if ((apiCapacity and 4 != 0) && heartRateInfo == null) {
            abnormalContent = abnormalContent or 4
        }
        if ((apiCapacity and 8 != 0) && bloodOxygenSaturation == null) {
            abnormalContent = abnormalContent or 8
        }
        return abnormalContent
    }

    /**
     * Sum of the health data hash codes, used to detect changed data.
     */
    fun getCompareCode(): Int {
        // A null part adds 0, and Int overflow wraps. queryLimitDetail and abnormalAppStatus are
        // not included, so changing them leaves the code unchanged.
        return (stepInfo?.hashCode() ?: 0) + (sleepInfo?.hashCode() ?: 0) +
                (heartRateInfo?.hashCode() ?: 0) + (heartRateWarningRecords?.hashCode() ?: 0) +
                (bloodOxygenSaturation?.hashCode() ?: 0) + (stressInfo?.hashCode() ?: 0) +
                (clientFitnessCapacityDetail?.hashCode() ?: 0)
    }

    /**
     * Returns false at the first requested category that holds data. Warning records, fitness
     * detail and categories outside the mask are ignored, so a capacity of 0 always gives true.
     */
    fun isAllDataEmpty(apiCapacity: Int): Boolean {
        if (apiCapacity and 1 != 0 && stepInfo != null) {
            return false
        } else if (apiCapacity and 0x10 != 0 && stressInfo != null) {
            return false
        } else if ((apiCapacity and 2 != 0) && sleepInfo != null) {
            return false
        } else if ((apiCapacity and 4 != 0) && heartRateInfo != null) {
            return false
        } else if ((apiCapacity and 8 != 0)
            && bloodOxygenSaturation != null
        ) {
            return false
        }
        return true;
    }

    fun toHealthList(apiCapacity: Int, isChild: Boolean = false): List<IHealth> {
        AppLog.i(
            TAG,
            "toHealthList capacity:$apiCapacity isChild:$isChild"
        )
        // The order is fixed as steps, stress, sleep, heart rate, blood oxygen.
        val healthList = ArrayList<IHealth>()
        val hasStepCapacityMap = apiCapacity and 1 != 0
        // Data that is present is added even when its bit is off. A missing category gets an empty
        // bean only when its bit is set or isChild is true. Example: capacity 1, isChild false and
        // all fields null give one StepInfoBean(), while isChild true gives five empty beans.
        stepInfo?.let {
            healthList.add(it)
        } ?: run {
            if (hasStepCapacityMap || isChild) {
                healthList.add(StepInfoBean())
            }
        }
        val hasStressCapacityMap = apiCapacity and 0x10 != 0
        stressInfo?.let {
            healthList.add(it)
        } ?: run {
            if (hasStressCapacityMap || isChild) {
                healthList.add(StressInfoBean())
            }
        }
        val hasSleepCapacityMap = apiCapacity and 2 != 0
        sleepInfo?.let {
            healthList.add(it)
        } ?: run {
            if (hasSleepCapacityMap || isChild) {
                healthList.add(SleepInfoBean())
            }
        }
        val hasHeartRateCapacityMap = apiCapacity and 4 != 0
        heartRateInfo?.let {
            healthList.add(it)
        } ?: run {
            if (hasHeartRateCapacityMap || isChild) {
                healthList.add(HeartRateInfoBean())
            }
        }
        val hasBOSCapacityMap = apiCapacity and 8 != 0
        bloodOxygenSaturation?.let {
            healthList.add(it)
        } ?: run {
            if (hasBOSCapacityMap || isChild) {
                healthList.add(BloodOxygenSaturationInfoBean())
            }
        }
        return healthList
    }

    companion object {
        const val TAG = "HealthDataBean"
    }
}
