package com.coloros.melrelio.notification.bean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * 另一个家长通知用户修改模式的状态变更通知
 */
@Keep
data class InstructionAnotherSubscribeForChildBean(
        @SerializedName("guardianUserId")
        var guardianUserId: String = "",
        @SerializedName("guardianUsername")
        var guardianUsername: String = "",
        @SerializedName("guardianAvatarUrl")
        var guardianAvatarUrl: String?,
        @SerializedName("subscribeContent")
        var subscribeContent: Int,
        @SerializedName("oldSubscribeContent")
        var oldSubscribeContent: Int,
        @SerializedName("fitnessSubscribe")
        var fitnessSubscribe: Int,
        @SerializedName("oldFitnessSubscribe")
        var oldFitnessSubscribe: Int,
        @SerializedName("firstShare")
        var firstShare: Boolean
)
