package dorretra

import com.google.gson.annotations.SerializedName

/**
 * 使用手机时长控制更新请求信息
 * @param phoneTimeLimitModifyReqVO 需要更新的时间段信息
 *
 **/
data class PhoneTimeLimitUpdateReq(
    @SerializedName(value = "clientUserId") private val clientUserId: String,
    @SerializedName(value = "phoneTimeLimitModifyReqVO") private val phoneTimeLimitModifyReqVO: PhoneTimeLimitModifyReqVO
) {
    /*
    * @param phoneTimeLimitSettingId 需要更新的时间段id
    * @param switchOn 开关是否开启
    */
    data class PhoneTimeLimitModifyReqVO(
        @SerializedName(value = "phoneTimeLimitSettingId") private val phoneTimeLimitSettingId: String,
        @SerializedName(value = "switchOn") private val switchOn: Boolean,
        @SerializedName(value = "allowedMillis") private val allowedMillis: Int,
        @SerializedName(
            value = "allowedDayOfWeek"
        ) private val allowedDayOfWeek: Int
    )
}
