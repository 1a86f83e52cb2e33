/*
 * Request body asking to extend one package's limit, sending the minutes already used with a delay
 * type and its data.
 */
package app.limit.request

import com.google.gson.annotations.SerializedName

data class ApplyDelayRequest(
    @SerializedName("familyId") var familyId: Long,
    @SerializedName("packageName") var packageName: String,
    @SerializedName("usedMinute") var usedMinute: Int,
    @SerializedName("delayType") var delayType: Int,   // 延时类型
    @SerializedName("delayData") var delayData: Int    // 延时数据
)
