/*
 * Converts usage records into display models: hourly usage becomes a statistics overview entry,
 * and an app detail becomes a usage list item.
 */
package com.coloros.timemanagement.util

import model.StatisticsGroupOverView
import com.coloros.timemanagement.guareded.AppDetailInfo
import com.coloros.timemanagement.guareded.HourUsageInfo
import com.coloros.timemanagement.model.AppTimeUsageItemBean

object UsageInfoMapper {
    /**
     * The hour becomes the time text, and the used millis go into totalTime unchanged, with no scaling.
     */
    fun toHourUsageEntry(date: String, hourUsageInfo: HourUsageInfo): StatisticsGroupOverView {
        return StatisticsGroupOverView(
            date = date,
            timeStr = hourUsageInfo.hour.toString(),
            totalTime = hourUsageInfo.usedMills
        )
    }

    fun toAppUsageItem(detailInfo: AppDetailInfo): AppTimeUsageItemBean {
        // Fields are copied as they are, except a null icon URL, which becomes an empty string.
        return AppTimeUsageItemBean(
            appName = detailInfo.appName,
            packageName = detailInfo.packageName,
            appUsedMills = detailInfo.appUsedMillis,
            appIconUrl = detailInfo.appIconUrl ?: ""
        )
    }
}
