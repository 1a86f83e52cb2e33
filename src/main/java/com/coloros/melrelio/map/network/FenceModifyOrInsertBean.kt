/*
 * Gson request body for a fence with the same fields as FenceInfoBean, except that clientUserId
 * takes the place of observerUserId and id may be null. Only the printed text differs from the
 * default: toString passes the client user id, place name and position through encryptString,
 * while the other fields appear unchanged.
 */
package com.coloros.melrelio.map.network

import com.google.gson.annotations.SerializedName
import util.encryptString

data class FenceModifyOrInsertBean(
    @SerializedName("id")
    var id: Int?,
    @SerializedName("clientUserId")
    private var clientUserId: String,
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
) {

    /**
     * Replaces the data-class toString, which would print every field unchanged. Gson reads the
     * fields themselves, so the request body still carries the plain values.
     */
    override fun toString(): String {
        return "FenceModifyOrInsertBean(id=$id, clientUserId='${clientUserId.encryptString()}', name='$name', " +
                "positionName='${positionName.encryptString()}', position='${position.encryptString()}', " +
                "radius=$radius, repeatDayOfWeek=$repeatDayOfWeek, startTime='$startTime', endTime='$endTime')"
    }
}
