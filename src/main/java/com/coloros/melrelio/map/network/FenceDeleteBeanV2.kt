/*
 * Gson body pairing a list of integer ids, written as a JSON array under "id", with a client user
 * id.
 */
package com.coloros.melrelio.map.network

import com.google.gson.annotations.SerializedName

data class FenceDeleteBeanV2(
    @SerializedName("id")
    private var id: List<Int>,
    @SerializedName("clientUserId")
    private var clientUserId: String
)
