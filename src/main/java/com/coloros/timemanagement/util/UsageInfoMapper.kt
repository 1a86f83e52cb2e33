package com.coloros.timemanagement.util

import model.StatisticsGroupOverView
import com.coloros.timemanagement.guareded.AppDetailInfo
import com.coloros.timemanagement.guareded.HourUsageInfo
import com.coloros.timemanagement.model.AppTimeUsageItemBean

object UsageInfoMapper {
    /**
     * The hour becomes the time text, and usageTime goes into percent unchanged, with no scaling.
     */
    fun toHourUsageEntry(date: String, hourUsageInfo: HourUsageInfo): StatisticsGroupOverView {
        return StatisticsGroupOverView(
            date = date,
            time = hourUsageInfo.hour.toString(),
            percent = hourUsageInfo.usageTime
        )
    }

    /**
     * A null icon URL is turned into "", so the item never holds a null URL.
     */
    fun toAppUsageItem(detailInfo: AppDetailInfo): AppTimeUsageItemBean {
        return AppTimeUsageItemBean(
            displayName = detailInfo.appName,
            packageName = detailInfo.packageName,
            appTimeUsedMills = detailInfo.appUsedMillis,
            appIconUrl = detailInfo.appIconUrl ?: ""
        )
    }
}
