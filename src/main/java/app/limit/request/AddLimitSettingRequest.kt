/*
 * Request body for adding a limit to a list of packages. With default Gson settings, limitMillis
 * and limitRounds are left out of the JSON when they are null.
 */
package app.limit.request

import com.google.gson.annotations.SerializedName

data class AddLimitSettingRequest(
    @SerializedName("familyId") var familyId: Long,
    @SerializedName("clientUserId") var clientUserId: String?,
    @SerializedName("packageNameList") var packageNameList: List<String>,
    @SerializedName("settingType") var settingType: Int,
    @SerializedName("limitDayOfWeek") var limitDayOfWeek: Int,
    @SerializedName("limitMillis") var limitMillis: Int?,
    @SerializedName("limitRounds") var limitRounds: Int?,
    @SerializedName("switchFlag") var switchFlag: Boolean
)
