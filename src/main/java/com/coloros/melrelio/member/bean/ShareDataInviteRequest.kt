/*
 * Invite request body; @SerializedName fixes the JSON key clientUserId, which defaults to empty.
 */
package com.coloros.melrelio.member.bean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class ShareDataInviteRequest(@SerializedName("clientUserId") var clientUserId: String = "")
