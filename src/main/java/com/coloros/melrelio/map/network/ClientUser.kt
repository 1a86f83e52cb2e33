/*
 * Gson body carrying a single client user id under the key clientUserId.
 */
package com.coloros.melrelio.map.network

import com.google.gson.annotations.SerializedName

data class ClientUser(
    @SerializedName("clientUserId")
    private var clientUserId: String
)
