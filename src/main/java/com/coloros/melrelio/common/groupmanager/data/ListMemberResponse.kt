/*
 * Maps a member-list response from JSON by the serialized names into the family's id, name,
 * country and creator user id, plus its members as FamilyMemberOV entries.
 */
package com.coloros.melrelio.common.groupmanager.data

import com.google.gson.annotations.SerializedName

data class ListMemberResponse(@SerializedName("familyId") val familyId: Long,
                           @SerializedName("familyName") val familyName: String,
                           @SerializedName("familyCountry") val familyCountry: String,
                           @SerializedName("creatorUserId") val creatorUserId: String,
                           @SerializedName("memberList") val memberList: List<FamilyMemberOV>)
