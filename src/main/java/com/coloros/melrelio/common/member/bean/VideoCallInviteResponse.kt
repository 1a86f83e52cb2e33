/*
 * A response body carrying an instructionId string, which stays empty when the JSON omits that
 * key.
 */
package com.coloros.melrelio.common.member.bean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class VideoCallInviteResponse(
    @SerializedName("instructionId")
    var instructionId: String = "",
)
