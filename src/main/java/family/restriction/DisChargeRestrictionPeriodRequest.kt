package family.restriction

import com.google.gson.annotations.SerializedName

/**
 * 解除限制时间段 请求参数
 */
data class DisChargeRestrictionPeriodRequest(
    @SerializedName("familyId")
    val familyId:Long,
    @SerializedName("clientUserId")
    val clientUserId:String?,
    @SerializedName("packageName")
    val packageName:String
)
