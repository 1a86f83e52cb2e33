/*
 * Single-field request body; Gson writes userId under the clientUserId key.
 */
package com.coloros.melrelio.member.bean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class QueryUsableContentRequestBean(
    @SerializedName("clientUserId")
    var userId: String
)
