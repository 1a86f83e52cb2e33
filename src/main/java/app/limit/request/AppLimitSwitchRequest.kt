/*
 * Request body that turns a family's app limit on or off, with an optional client user.
 */
package app.limit.request

import com.google.gson.annotations.SerializedName

data class AppLimitSwitchRequest(
    @SerializedName("familyId") var familyId: Long,
    @SerializedName("switchFlag") var switchFlag: Boolean,
    @SerializedName("clientUserId") var clientUserId: String?
)
