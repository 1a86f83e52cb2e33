/*
 * A request body naming the user to invite to a video call, sent as clientUserId.
 */
package com.coloros.melrelio.common.member.bean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class VideoCallInviteRequest(
    @SerializedName("clientUserId")
    var clientUserId: String = "",
)
