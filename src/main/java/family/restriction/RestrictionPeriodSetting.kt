package family.restriction

import com.google.gson.annotations.SerializedName

/**
 * 限制时间段设置
 */
data class RestrictionPeriodSetting(
    @SerializedName("restrictionPeriodSwitch")
    val restrictionPeriodSwitch: Int? = 0,
    @SerializedName("restrictionStartTime")
    val restrictionStartTime: Int? = 0,
    @SerializedName("restrictionEndTime")
    val restrictionEndTime: Int? = 0,
    @SerializedName("limitDayOfWeek")
    val limitDayOfWeek: Int? = 0,
    @SerializedName("whiteListPackage")
    val whiteListPackage: List<String>? = null
)
