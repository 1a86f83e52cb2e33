/*
 * A request body naming one member, where both fields are required and userId is serialized as
 * clientUserId.
 */
package com.coloros.melrelio.common.member.bean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class MemberOriginInfoRequest(
    @SerializedName("familyId")
    var familyId: Long,
    @SerializedName("clientUserId")
    var userId: String,
)
