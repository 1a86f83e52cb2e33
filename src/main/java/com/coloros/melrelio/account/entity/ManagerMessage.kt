package com.coloros.melrelio.account.entity

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * list manager message response.
 */
@Keep
data class ManagerMessage(
    @SerializedName("familyId")
    val familyId: Long,
    @SerializedName("messageId")
    val messageId: String,
    @SerializedName("messageType")
    val messageType: String,
    @SerializedName("memberId")
    val memberId: String,
    @SerializedName("memberName")
    val memberName: String
)
