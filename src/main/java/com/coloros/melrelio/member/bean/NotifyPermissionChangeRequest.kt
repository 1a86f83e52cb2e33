/*
 * Gson request body carrying only the observer's user ID, under observerUserId.
 */
package com.coloros.melrelio.member.bean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class NotifyPermissionChangeRequest(
        @SerializedName("observerUserId")
        val observerUserId: String
)
