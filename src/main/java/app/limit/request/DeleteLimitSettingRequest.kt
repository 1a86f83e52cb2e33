/*
 * Request body that removes the limit settings of the listed packages for a family.
 */
package app.limit.request

import com.google.gson.annotations.SerializedName

data class DeleteLimitSettingRequest(
    @SerializedName("familyId") var familyId: Long,
    @SerializedName("clientUserId") var clientUserId: String?,
    @SerializedName("packageNameList") var packageNameList: List<String>
)
