package com.coloros.melrelio.member.bean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * 成员应用使用时长相关bean
 */
@Keep
data class MemberAppUsageResponse(
        @SerializedName("waiting") var waitting: Boolean = false, //是否正在等待
        @SerializedName("delayMillis") var delayMillis: Long? = 0, //延迟时长，毫秒
        @SerializedName("todayUsedMillis") var todayUsedMillis:Long?=0, //今日屏幕使用时长
        @SerializedName("hourlyUsageVOList") var hourlyUsageVOList: List<HourAppUsageInfoResponse>? = null, //成员应用使用时长bean集合
        @SerializedName("clientUploadTime") var clientUploadTime: Long = 0, //客户端上传应用使用时长数据时间，时间戳，毫秒
        @SerializedName("serverDataUpdateTime") var serverDataUpdateTime: Long = 0 //服务端应用使用时长数据更新时间，时间戳，毫秒
)
