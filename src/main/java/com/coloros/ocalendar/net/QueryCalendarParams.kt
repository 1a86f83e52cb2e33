/*
 * Gson request body for the calendar lookup; ScheduleRepository.queryCalendar fills familyId and
 * source 2.
 */
package com.coloros.ocalendar.net

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
class QueryCalendarParams(
    @SerializedName("familyId")
    val familyId:Long?,

    @SerializedName("source")
    val source:Int?
)
