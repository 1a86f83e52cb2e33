/*
 * Read-only Gson request body with one client user id, kept from shrinking by @Keep.
 */
package com.coloros.melrelio.map.network

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class QueryPermissionCountDownRequest(
    @SerializedName("clientUserId")
    val clientUserId: String
)
