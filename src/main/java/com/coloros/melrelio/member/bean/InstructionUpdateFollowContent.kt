/*
 * Carries a user's name, id and subscription content value, with Gson mapping each property to its
 * JSON key.
 */
package com.coloros.melrelio.member.bean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class InstructionUpdateFollowContent(
    @SerializedName("userName")
    var userName: String = "",
    @SerializedName("userId")
    var userId: String = "",
    @SerializedName("subscribeContent")
    var subscribeContent: Int = 0
)
