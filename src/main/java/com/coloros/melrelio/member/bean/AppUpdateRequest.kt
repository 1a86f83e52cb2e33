/*
 * Gson request body holding a receiverUserId under that JSON key.
 */
package com.coloros.melrelio.member.bean

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
data class AppUpdateRequest(
    @SerializedName("receiverUserId") var receiverUserId: String = ""
)
