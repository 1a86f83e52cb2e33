package com.coloros.familyguard.common.member.bean

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

/**
 * 视频电话状态
 */
@Keep
data class VideoCallStatus(
        @SerializedName("close")
        var close: Boolean = true, // 视频电话关闭  ture 关闭   false  不关闭
        @SerializedName("register")
        var register: Boolean = false, // 是否已经注册 ture 已注册 false  未注册
        @SerializedName("accountDeviceMatch")
        var accountDeviceMatch: Boolean = true,
        @SerializedName("phoneChange")
        var phoneChange: Boolean = false
)
