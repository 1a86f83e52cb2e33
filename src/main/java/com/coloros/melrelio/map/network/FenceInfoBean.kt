/*
 * Gson model of a fence record: an observer user id, a name, place name and position strings, an
 * integer radius and repeat-day value, and start and end times kept as strings.
 */
package com.coloros.melrelio.map.network

import com.google.gson.annotations.SerializedName

data class FenceInfoBean(
    @SerializedName("id")
    var id: Int?,
    @SerializedName("observerUserId")
    var observerUserId: String,
    @SerializedName("name")
    var name: String,
    @SerializedName("positionName")
    var positionName: String,
    @SerializedName("position")
    var position: String,
    @SerializedName("radius")
    var radius: Int,
    @SerializedName("repeatDayOfWeek")
    var repeatDayOfWeek: Int,
    @SerializedName("startTime")
    var startTime: String,
    @SerializedName("endTime")
    var endTime: String
)
