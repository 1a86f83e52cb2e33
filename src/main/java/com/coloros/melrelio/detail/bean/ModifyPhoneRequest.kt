/*
 * Gson request body sending a member's clientUserId together with a phone string.
 */
package com.coloros.melrelio.detail.bean

import com.google.gson.annotations.SerializedName

data class ModifyPhoneRequest(
    @SerializedName("clientUserId")
    var clientUserId: String = "",
    @SerializedName("phone")
    var phone: String = "",
    )
