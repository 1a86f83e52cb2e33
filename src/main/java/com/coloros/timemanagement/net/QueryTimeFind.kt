/*
 * Body that asks for the time stored for one observer in one family.
 */
package com.coloros.timemanagement.net

import com.google.gson.annotations.SerializedName

data class QueryTimeFind(
    @SerializedName("observerUserId")
    private val observerUserId: String,
    @SerializedName("familyId")
    private val familyId: Long
)
