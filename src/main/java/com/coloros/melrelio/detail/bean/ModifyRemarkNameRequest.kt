/*
 * Gson request body where remarkName is sent under the key username, alongside targetUserId and
 * familyId.
 */
package com.coloros.melrelio.detail.bean

import com.google.gson.annotations.SerializedName

data class ModifyRemarkNameRequest(
    @SerializedName("targetUserId")
    var targetUserId: String = "",
    @SerializedName("username")
    var remarkName: String = "",
    @SerializedName("familyId")
    var familyId: Long = 0,
)
