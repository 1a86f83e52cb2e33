/*
 * Gson body naming a family and optional client user to query.
 */
package app.limit.request

import com.google.gson.annotations.SerializedName

data class QueryLimitSettingRequest(
    @SerializedName("familyId") private val familyId: Long,
    @SerializedName("clientUserId") private val clientUserId: String?
)
