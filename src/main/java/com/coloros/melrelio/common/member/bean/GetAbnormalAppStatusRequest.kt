/*
 * Wraps one required clientUserId, mapped by Gson to the JSON key clientUserId.
 */
package com.coloros.melrelio.common.member.bean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class GetAbnormalAppStatusRequest(
    @SerializedName("clientUserId")
    val clientUserId: String
)
