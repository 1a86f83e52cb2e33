/*
 * Gson request body pairing one integer fence id with a client user id.
 */
package com.coloros.melrelio.map.network

import com.google.gson.annotations.SerializedName

data class FenceDeleteBean(
    @SerializedName("id")
    private var id: Int,
    @SerializedName("clientUserId")
    private var clientUserId: String
)
