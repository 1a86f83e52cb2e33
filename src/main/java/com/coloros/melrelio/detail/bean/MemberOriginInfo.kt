/*
 * Member identity for Gson: familyId plus clientUserId as userId; transient photo and userName are
 * skipped by default.
 */
package com.coloros.melrelio.detail.bean

import com.google.gson.annotations.SerializedName

data class MemberOriginInfo(
    @SerializedName("familyId")
    var familyId: Long,
    @SerializedName("clientUserId")
    var userId: String,
    @Transient
    var photo: String? = null,
    @Transient
    var userName: String? = null,
)
