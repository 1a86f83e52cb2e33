package com.coloros.melrelio.notification.bean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * 对方家长通知本用户状态变更通知
 */
@Keep
data class InstructionAnotherSubscribeForAnotherBean(
        @SerializedName("childUserId")
        var childUserId: String = "",
        @SerializedName("childUsername")
        var childUsername: String = "",
        @SerializedName("childAvatarUrl")
        var childAvatarUrl: String? = "",
        //旧的订阅内容
        @SerializedName("oldSubscribeContent")
        var oldSubscribeContent: Int,
        @SerializedName("subscribeContent")
        var subscribeContent: Int,
        //老的相关锻炼
        @SerializedName("oldFitnessSubscribe")
        var oldFitnessSubscribe: Int,
        @SerializedName("fitnessSubscribe")
        var fitnessSubscribe: Int,
        @SerializedName("firstShare")
        var firstShare: Boolean
)
