/*
 * Describes one app usage-limit instruction as a Gson-mapped bean: each property is filled from
 * the JSON key named in its annotation, and oldConfig and oldConfigs nest earlier settings of this
 * same type.
 */
package com.coloros.melrelio.notification.bean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * Every constructor parameter has a default, so a no-argument constructor exists and keys missing
 * from the JSON keep these defaults; note that the key appList fills packageNameList.
 */
@Keep
data class InstructionAppLimitTimeSetting(
    @SerializedName("familyId")
    var familyId: Long = 0,
    @SerializedName("userId")
    var userId: String = "",
    @SerializedName("appList")
    var packageNameList: MutableList<App>? = null,
    @SerializedName("packageName")
    var packageName: String? = null,
    @SerializedName("appName")
    var appName: String? = null,
    @SerializedName("settingType")
    var settingType: Int = 0,
    @SerializedName("limitDayOfWeek")
    var limitDayOfWeek: Int = 0,
    @SerializedName("limitMillis")
    var limitMillis: Int = 0,
    @SerializedName("limitRounds")
    var limitRounds: Int = 0,
    @SerializedName("switchFlag")
    var switchFlag: Boolean = false,
    @SerializedName("oldConfig")
    var oldConfig: InstructionAppLimitTimeSetting? = null,
    @SerializedName("oldConfigs")
    var oldConfigs: MutableList<InstructionAppLimitTimeSetting>? = null,
    @SerializedName("underageUserId")
    var underageUserId: String? = null,
    @SerializedName("underageUsername")
    var underageUsername: String? = null
)
