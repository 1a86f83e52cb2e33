/*
 * Gson request body for adding a phone-usage time limit: a client user id plus a nested record of
 * allowed milliseconds and allowed day of week, serialized under the annotated names.
 */
package dorretra

import com.google.gson.annotations.SerializedName

/**
 * 使用手机时长控制添加请求信息
 * @param phoneTimeLimitAddReqVO 时间段及对应时间详情
 *
 **/
data class DorreTraAddReq(
    @SerializedName(value = "clientUserId") private val clientUserId: String,
    @SerializedName(value = "phoneTimeLimitAddReqVO") private val phoneTimeLimitAddReqVO: PhoneTimeLimitAddReqVO
) {
    data class PhoneTimeLimitAddReqVO(
        @SerializedName(value = "allowedMillis") private val allowedMillis: Int,
        @SerializedName(
            value = "allowedDayOfWeek"
        ) private val allowedDayOfWeek: Int,
    )
}
