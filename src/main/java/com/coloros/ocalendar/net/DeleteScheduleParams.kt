/*
 * Gson request body naming the one server event that ScheduleRepository.deleteScheduleById
 * deletes.
 */
package com.coloros.ocalendar.net

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
class DeleteScheduleParams(
    @SerializedName("eventId")
    val eventId:String?
)
