/*
 * Body that adds a time, given as a string, for one observer in one family.
 */
package com.coloros.timemanagement.net

import com.google.gson.annotations.SerializedName

data class QueryTimeAdd(
    @SerializedName("observerUserId")
    private val observerUserId: String,
    @SerializedName("familyId")
    private val familyId: Long,
    @SerializedName("time")
    private val time: String,
)
