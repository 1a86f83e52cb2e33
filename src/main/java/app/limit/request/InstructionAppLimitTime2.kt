/*
 * Holds a limit instruction that names its apps as AppInfo2 entries, as one package, or as a
 * package list, together with the limit values. The four numeric fields are non-null Ints that
 * default to 0, and the rest default to null. Because every parameter has a default, Kotlin also
 * generates a no-argument constructor.
 */
package app.limit.request

import com.google.gson.annotations.SerializedName

data class InstructionAppLimitTime2(
    @SerializedName("appList") var appList: List<AppInfo2>? = null,
    @SerializedName("packageName") var packageName: String? = null,
    @SerializedName("packageNameList") var packageNameList: List<String>? = null,
    @SerializedName("appName") var appName: String? = null,
    @SerializedName("settingType") var settingType: Int = 0,
    @SerializedName("limitDayOfWeek") var limitDayOfWeek: Int = 0,
    @SerializedName("limitMillis") var limitMillis: Int = 0,
    @SerializedName("limitRounds") var limitRounds: Int = 0,
    @SerializedName("switchFlag") var switchFlag: Boolean? = null
) {
    override fun toString(): String =
        "InstructionAppLimitTime(appList=$appList, packageName=$packageName, packageNameList=$packageNameList, " +
                "appName=$appName, settingType=$settingType, limitDayOfWeek=$limitDayOfWeek, " +
                "limitMillis=$limitMillis, limitRounds=$limitRounds, switchFlag=$switchFlag)"
}
