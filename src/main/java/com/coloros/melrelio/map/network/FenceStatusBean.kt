/*
 * Gson body pairing an integer id with a boolean status flag.
 */
package com.coloros.melrelio.map.network

import com.google.gson.annotations.SerializedName

data class FenceStatusBean(
    @SerializedName("id")
    private var id: Int,
    @SerializedName("status")
    private var status: Boolean
)
