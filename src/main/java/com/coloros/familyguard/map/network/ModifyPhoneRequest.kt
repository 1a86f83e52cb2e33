/*
 * Body of modifyPhone, pairing a clientUserId with the phone to store; both default to empty
 * strings.
 */
package com.coloros.familyguard.map.network

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class ModifyPhoneRequest(
    @SerializedName("clientUserId") var clientUserId: String = "",
    @SerializedName("phone") var phone:String = ""
)
