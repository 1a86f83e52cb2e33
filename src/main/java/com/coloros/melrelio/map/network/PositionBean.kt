/*
 * Gson body sending a position string with a family id, a precise-position flag and an observer
 * user id. Only position has a public getter, because the other three are private.
 */
package com.coloros.melrelio.map.network

import com.google.gson.annotations.SerializedName

data class PositionBean(

    @SerializedName("position")
    var position: String,
    @SerializedName("familyId")
    private var familyId: Long,
    @SerializedName("precisePosition")
    private var precisePosition: Boolean,
    @SerializedName("observerUserId")
    private var observerUserId: String
)
