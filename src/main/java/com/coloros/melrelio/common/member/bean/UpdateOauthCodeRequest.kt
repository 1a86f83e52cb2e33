/*
 * A request body carrying one OAuth authorization code under the JSON key authCode, empty by
 * default.
 */
package com.coloros.melrelio.common.member.bean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class UpdateOauthCodeRequest(
    @SerializedName("authCode")
    var authCode: String = "",
)
