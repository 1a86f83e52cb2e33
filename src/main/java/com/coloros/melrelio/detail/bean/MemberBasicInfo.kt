package com.coloros.melrelio.detail.bean

import com.google.gson.annotations.SerializedName

/**
 * 成员基本信息
 * @property userId String 客户端id
 * @property userName String    用户昵称
 * @property userPhoto String   用户头像
 * @property electricity String 电量表示
 * @property subscribeContent Int   订阅信息
 * @property leaveFence Boolean 是否离开围栏
 * @property leaveTime Long 离开时间
 * @property usableContent Int   可查看内容的权限掩码
 * @property osVersion String? 客户端版本
 */
data class MemberBasicInfo(
    var familyId: Long? = -1,
    var userId: String = "",
    @SerializedName("username")
    var userName: String = "",
    @SerializedName("accountName")
    var accountName: String = "",
    @SerializedName("avatarUrl")
    var userPhoto: String = "",
    @SerializedName("phone")
    var phone: String? = null,
    @SerializedName("electricity")
    var electricity: String = "",
    @SerializedName("subscribeContent")
    var subscribeContent: Int = DEFAULT_SUBSCRIBE_CONTENT,
    @SerializedName("isLeave")
    var leaveFence: Boolean = false,
    @SerializedName("leaveTime")
    var leaveTime: Long = 0L,
    // 是否可以查看的权限掩码
    @SerializedName("usableContent")
    var usableContent: Int = 15,
    // 成员手机版本信息
    @SerializedName("osVersion")
    var osVersion: String? = null
) {
    companion object {
        /**
         * Default for subscribeContent when the key is absent. As an Int, -1 has every bit set,
         * whereas usableContent defaults to 15, which sets only the low four bits. Both fields
         * apply only because every constructor parameter has a default, letting Gson keep these
         * values.
         */
        const val DEFAULT_SUBSCRIBE_CONTENT = -1
    }
}
