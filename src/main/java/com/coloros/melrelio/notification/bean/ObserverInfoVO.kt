package com.coloros.melrelio.notification.bean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * 被关注方信息
 * @param userId 被关注方用户id
 * @param username 被关注方用户名称
 * @param avatar 被关注方用户头像
 */
@Keep
data class ObserverInfoVO(
    @SerializedName("userId")
    var userId: String,
    @SerializedName("username")
    var username: String,
    @SerializedName("avatar")
    var avatar: String
)
