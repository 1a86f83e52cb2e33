/*
 * Aggregates a member's app usage for today as a millisecond total plus per-hour HourAppUsageInfo
 * entries, which are empty by default.
 */
package com.coloros.melrelio.detail.bean

data class MemberAppUsageInfo(
        var todayUsedMillis: Long = 0,
        var hourUsageList: List<HourAppUsageInfo> = ArrayList(),
        var clientUploadTime: Long = 0, // 服务器上app使用统计数据上报的时间(end time)
        // 是否还在等待历史数据刷新
        var waiting: Boolean = false
)
