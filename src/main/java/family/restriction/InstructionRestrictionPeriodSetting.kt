/*
 * Gson model of a restriction-period setting with the same fields as RestrictionPeriodSetting,
 * except that its whitelist holds App objects under "whiteListApp" instead of package-name
 * strings.
 */
package family.restriction

import com.google.gson.annotations.SerializedName

data class InstructionRestrictionPeriodSetting(
    @SerializedName("restrictionPeriodSwitch")
    val restrictionPeriodSwitch: Int? = 0,
    @SerializedName("restrictionStartTime")
    val restrictionStartTime: Int? = 0,
    @SerializedName("restrictionEndTime")
    val restrictionEndTime: Int? = 0,
    @SerializedName("limitDayOfWeek")
    val limitDayOfWeek: Int? = 0,
    @SerializedName("whiteListApp")
    val whiteListApp: List<App>? = null
)
