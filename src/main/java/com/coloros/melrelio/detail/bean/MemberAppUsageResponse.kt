package com.coloros.melrelio.detail.bean

import com.google.gson.annotations.SerializedName

/**
 * 成员应用使用情况响应数据
 * @property waitting Boolean 查询结果是否等待
 * @property todayUsedMillis Long 今日已使用应用的时间，单位毫秒
 * @property hourlyUsageVOList List<HourAppUsageInfoResponse> ?  小时维度的时间数据
 */
data class MemberAppUsageResponse(
    @SerializedName("waiting")
    var waitting: Boolean = false,
    @SerializedName("delayMillis")
    var delayMillis: Long? = 0L,
    @SerializedName("todayUsedMillis")
    var todayUsedMillis: Long? = 0,
    @SerializedName("hourlyUsageVOList")
    var hourlyUsageVOList: List<HourAppUsageInfoResponse>? = null,
    // 客户端数据更新时间
    @SerializedName("clientUploadTime")
    var clientUploadTime: Long = 0L,
    // 服务端数据更新时间
    @SerializedName("serverDataUpdateTime")
    var serverDataUpdateTime: Long = 0L
)
