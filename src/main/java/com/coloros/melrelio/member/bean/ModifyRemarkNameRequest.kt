/*
 * Request body for a target user's remark name within a family.
 */
package com.coloros.melrelio.member.bean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * Gson sends remarkName under the username key.
 */
@Keep
data class ModifyRemarkNameRequest(
    @SerializedName("targetUserId")
    var targetUserId: String = "",
    @SerializedName("username")
    var remarkName: String = "",
    @SerializedName("familyId")
    var familyId: Long = 0L
)
