package family.restriction

import com.google.gson.annotations.SerializedName

/**
 * Description 设置限制时段的Request
 */
data class RestrictionPeriodSettingRequest(
    @SerializedName("familyId")
    val familyId: Long,
    @SerializedName("clientUserId")
    val clientUserId: String? = null,
    @SerializedName("restrictionPeriodSettingVO")
    val restrictionPeriodSettingVO: RestrictionPeriodSetting? = null
)
