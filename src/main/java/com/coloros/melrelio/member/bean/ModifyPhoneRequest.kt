/*
 * Gson request body pairing a client user ID with a phone number; both default to empty strings.
 */
package com.coloros.melrelio.member.bean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class ModifyPhoneRequest(
    @SerializedName("clientUserId")
    var clientUserId: String = "",
    @SerializedName("phone")
    var phone: String = ""
)
