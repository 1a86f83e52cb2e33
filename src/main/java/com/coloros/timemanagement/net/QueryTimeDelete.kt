/*
 * Body that removes the entries of several observers, listed by id, from one family.
 */
package com.coloros.timemanagement.net

import com.google.gson.annotations.SerializedName

data class QueryTimeDelete(
    @SerializedName("observerUserIdList")
    private val observerUserIdList: List<String>,
    @SerializedName("familyId")
    private val familyId: Long,
)
