/*
 * Invite reply that carries remainingTime as a Long under the JSON key remainingTime.
 */
package com.coloros.melrelio.member.bean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class ShareDataInviteResponse(@SerializedName("remainingTime") var remainingTime: Long)
