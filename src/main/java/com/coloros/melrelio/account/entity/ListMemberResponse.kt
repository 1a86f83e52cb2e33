package com.coloros.melrelio.account.entity

import androidx.annotation.Keep
import com.coloros.melrelio.common.groupmanager.data.FamilyMemberOV
import com.google.gson.annotations.SerializedName

/**
 * request list member response.
 */
@Keep
data class ListMemberResponse(
    @SerializedName("familyId")
    val familyId: Long,
    @SerializedName("familyName")
    val familyName: String,
    @SerializedName("familyCountry")
    val familyCountry: String,
    @SerializedName("creatorUserId")
    val creatorUserId: String,
    @SerializedName("memberList")
    val memberList: List<FamilyMemberOV>,
)
