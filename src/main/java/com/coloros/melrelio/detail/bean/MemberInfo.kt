package com.coloros.melrelio.detail.bean

/**
 * 成员详细信息：应用使用情况、安全记录
 */
data class MemberInfo(
    var originInfo: MemberOriginInfo? = null,
    var basicInfo: MemberBasicInfo? = null,
    var locationInfo: MemberLocationResponse? = null,
    var appUsageInfo: MemberAppUsageInfo? = null,
    var securityInfo: MemberSecurityInfo? = null,
    var mapLocationData: MapLocationData? = null
)
