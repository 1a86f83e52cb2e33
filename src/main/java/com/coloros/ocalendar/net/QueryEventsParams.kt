/*
 * Gson request body for one page of server events changed since updateTime; sync starts pageNum at
 * 1 with pageSize 20.
 */
package com.coloros.ocalendar.net

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
class QueryEventsParams(
    @SerializedName("calendarId")
    val calendarId:String?,

    @SerializedName("updateTime")
    val updateTime:Long?,

    @SerializedName("pageNum")
    val pageNum:Int?,

    @SerializedName("pageSize")
    val pageSize:Int?
)
