package com.coloros.melrelio.detail.bean

import com.google.gson.annotations.SerializedName

/**
 * 成员定位信息
 */
data class MemberLocationResponse(
    @SerializedName("position")
    var position: String? = "",
    @SerializedName("clientUserId")
    var clientUserId: String = "",
    @SerializedName("uploadTime")
    var uploadTime: Long = 0L,
    @SerializedName("waitting")
    var waitting: Boolean = false,
    @SerializedName("delayMillis")
    var delayMillis: Long? = 0L,
)
