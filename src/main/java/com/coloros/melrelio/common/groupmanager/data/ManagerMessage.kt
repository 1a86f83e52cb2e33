/*
 * Maps a manager message from JSON by the serialized names into the family id, message id, message
 * type, and member id and name.
 */
package com.coloros.melrelio.common.groupmanager.data

import com.google.gson.annotations.SerializedName

data class ManagerMessage(@SerializedName("familyId") val familyId: Long,
                           @SerializedName("messageId") val messageId: String,
                           @SerializedName("messageType") val messageType: String,
                           @SerializedName("memberId") val memberId: String,
                           @SerializedName("memberName") val memberName: String)
