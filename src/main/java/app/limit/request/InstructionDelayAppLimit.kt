/*
 * Gson-mapped record of one app's use on a date, with a delay type and value; every field is
 * nullable and is left null when its JSON key is absent.
 */
package app.limit.request

import com.google.gson.annotations.SerializedName

data class InstructionDelayAppLimit(
    @SerializedName("packageName") var packageName: String? = null, //包名
    @SerializedName("appName") var appName: String? = null, //应用名称
    @SerializedName("date") var date: String? = null, //日期
    @SerializedName("usedMinute") var usedMinute: Int? = null, //已使用分钟数
    @SerializedName("delayType") var delayType: Int? = null,
    @SerializedName("delayData") var delayData: Int? = null
)
