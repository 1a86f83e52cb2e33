/*
 * Holds a member's location reply mapped from JSON by Gson under the SerializedName keys; as a
 * data class it has value-based equals, hashCode, copy and toString.
 */
package com.coloros.melrelio.member.bean

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
data class MemberLocationResponse(
    @SerializedName("position") var position: String? = "",
    @SerializedName("clientUserId") var clientUserId: String = "",
    @SerializedName("uploadTime") var uploadTime: Long = 0,
    @SerializedName("waitting") var waitting: Boolean = false,
    @SerializedName("delayMillis") var delayMillis: Long? = 0
)
