/*
 * Maps network and usage-service objects into the member module's beans and answers small yes/no
 * checks on them. Usage data flows from TodayAppUsageInfo through toMemberAppUsageInfo into
 * MemberAppUsageInfo, and then through toUsageChartList into the chart list. The chart step
 * therefore relies on hourUsageList having been filled by the earlier mapping. The abnormal checks
 * read the lackOfCapacity, isPollingTimeout and isInstructionSuccess values that the usage mapping
 * sets. The object keeps no state between calls.
 */
package com.coloros.melrelio.member.utils

import com.coloros.melrelio.common.log.AppLog
import com.coloros.melrelio.common.member.bean.MemberBasicInfoResponse
import com.coloros.melrelio.common.member.bean.MemberOriginInfoRequest
import com.coloros.familyguard.map.network.MemberOriginInfo
import com.coloros.melrelio.member.bean.HourAppUsageInfo
import com.coloros.melrelio.member.bean.MemberAppUsageInfo
import com.coloros.melrelio.member.bean.MemberBasicInfo
import com.coloros.timemanagement.guareded.HourUsageInfo
import com.coloros.timemanagement.guareded.TodayAppUsageInfo
import com.coloros.timeusage.view.UsageChartView.UsageData as ChartItem

/**
 * Convert member response and usage data to MemberBasicInfo/MemberAppUsageInfo.
 */
object MemberInfoMapper {

    /** Pure mapper: requires non-nullable input, no internal null check. */
    private fun toHourAppUsageInfo(info: HourUsageInfo): HourAppUsageInfo {
        return HourAppUsageInfo(info.hour, info.usedMills)
    }

    /** The chart always has 24 points; convert hourUsageList sparse list to the chart list. */
    fun toUsageChartList(
        memberAppUsageInfo: MemberAppUsageInfo
    ): List<ChartItem> {
        // Holds one zero entry per hour of the day, so a slot can be set directly by its hour
        // index.
        val currentDataList: MutableList<ChartItem> = ArrayList()
        // Insert 24 values first and fill with 0 by default (easy to set value by hour subscript)
        for (i in 0..23) {
            currentDataList.add(ChartItem(0f, 0f, 0f, 0f, 0f))
        }
        // Each entry overwrites the slot at its hour and puts usedMills in the fifth argument. For
        // example, hour 9 with 1200000 ms gives ChartItem(0,0,0,0,1200000f) at index 9, while the
        // other 23 slots stay zero. A repeated hour keeps the later value, and an hour outside
        // 0..23 throws IndexOutOfBoundsException.
        memberAppUsageInfo.hourUsageList.forEach({ hourDorroTo ->
            currentDataList[hourDorroTo.hour] = ChartItem(
                0f,
                0f,
                0f,
                0f,
                hourDorroTo.usedMills.toFloat()
            )
        })
        return currentDataList
    }

    fun toMemberAppUsageInfo(todayAppUsageInfo: TodayAppUsageInfo): MemberAppUsageInfo {
        val info = MemberAppUsageInfo()
        info.todayUsedMillis = todayAppUsageInfo.todayUsedMillis
        // The cast succeeds only if MemberAppUsageInfo creates hourUsageList as a mutable list.
        // Entries are appended in source order.
        todayAppUsageInfo.hourUsageInfoList.forEach({ hourUsage ->
            (info.hourUsageList as MutableList<HourAppUsageInfo>).add(toHourAppUsageInfo(hourUsage))
        })
        info.clientUploadTime = todayAppUsageInfo.clientUploadTime
        info.waiting = todayAppUsageInfo.needWaiting
        // The source field is an Int, and only the value 1 maps to true.
        info.lackOfCapacity = todayAppUsageInfo.lackOfCapacity == 1
        info.isPollingTimeout = todayAppUsageInfo.isPollingTimeout
        info.isInstructionSuccess = todayAppUsageInfo.isInstructionSuccess
        info.abnormalAppStatus = todayAppUsageInfo.abnormalAppStatus
        return info
    }

    /**
     * A null response gives null. Null userName, accountName and userPhoto become empty strings,
     * while the other fields are copied as they are.
     */
    fun toMemberBasicInfo(response: MemberBasicInfoResponse?): MemberBasicInfo? {
        if (response == null) return null
        return MemberBasicInfo(
            userId = response.userId,
            userName = response.userName ?: "",
            accountName = response.accountName ?: "",
            userPhoto = response.userPhoto ?: "",
            phone = response.phone,
            heytapPhone = response.heytapPhone,
            electricity = response.electricity,
            subscribeContent = response.subscribeContent,
            leaveFence = response.leaveFence,
            leaveTime = response.leaveTime,
            usableContent = response.usableContent,
            osVersion = response.osVersion,
            isChild = response.isChild,
            guardianUserId = response.guardianUserId,
            sharedFitness = response.sharedFitness,
            fitnessBindOpenId = response.fitnessBindOpenId,
            brand = response.brand
        )
    }

    fun toMemberOriginInfoRequest(origin: MemberOriginInfo): MemberOriginInfoRequest {
        // Only familyId and userId are carried into the request.
        return MemberOriginInfoRequest(origin.familyId, origin.userId)
    }

    // ===== Member Display Info Extraction =====

    /** Check if assistant is enabled (bit flag check) */
    fun isAssistantEnabled(info: MemberBasicInfo?): Boolean {
        if (info == null) return false
        AppLog.d("MemberDetailUtils", "member assistantFlag: ${info.usableContent}")
        // Tests the 4 bit, so usableContent 6 gives true and 3 gives false. A null info returns
        // false before anything is logged.
        return (info.usableContent and 4) != 0
    }

    /**
     * Check if usage is abnormal: lack of capacity, polling timeout or failed instruction.
     */
    @JvmStatic
    fun isUsageAbnormal(isAbnormal: Boolean, usageInfo: MemberAppUsageInfo?): Boolean {
        // The caller's isAbnormal flag gates the check. For example, isAbnormal true with only
        // isInstructionSuccess false still yields true.
        return if (!isAbnormal || usageInfo == null) {
            false
        } else {
            usageInfo.lackOfCapacity or usageInfo.isPollingTimeout or !usageInfo.isInstructionSuccess
        }
    }

    /** Check if lack of capacity */
    @JvmStatic
    fun isLackOfCapacity(isAbnormal: Boolean, usageInfo: MemberAppUsageInfo?): Boolean {
        // Uses the same gate as isUsageAbnormal but reports capacity alone, so it is true only in
        // a subset of the cases where that method is true.
        return if (isAbnormal && usageInfo != null) {
            usageInfo.lackOfCapacity
        } else {
            false
        }
    }
}
