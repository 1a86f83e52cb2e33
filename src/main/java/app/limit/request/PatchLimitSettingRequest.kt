/*
 * Gson body that sets one package's limit for a family and day of week, with optional limitMillis
 * and limitRounds, a setting type and an on/off switch.
 */
package app.limit.request

import com.google.gson.annotations.SerializedName

data class PatchLimitSettingRequest(
    @SerializedName("familyId") var familyId: Long,
    @SerializedName("clientUserId") val clientUserId: String?,
    @SerializedName("limitDayOfWeek") val limitDayOfWeek: Int,
    @SerializedName("limitMillis") val limitMillis: Int?,
    @SerializedName("limitRounds") var limitRounds: Int?,
    @SerializedName("packageName") val packageName: String,
    @SerializedName("settingType") var settingType: Int,
    @SerializedName("switchFlag") var switchFlag: Boolean
)
