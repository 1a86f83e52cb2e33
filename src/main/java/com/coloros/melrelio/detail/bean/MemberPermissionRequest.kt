/*
 * Gson request body pairing a family id and member clientUserId with an integer subscribeContent.
 */
package com.coloros.melrelio.detail.bean

import com.google.gson.annotations.SerializedName

data class MemberPermissionRequest(
    @SerializedName("familyId")
    var familyId: Long,
    @SerializedName("clientUserId")
    var userId: String,
    @SerializedName("subscribeContent")
    var subscribeContent: Int
)
