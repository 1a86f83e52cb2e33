/*
 * Holds five Boolean flags that Gson maps from the JSON keys named in @SerializedName. None has a
 * default, so Kotlin callers must pass all five.
 */
package com.coloros.melrelio.notification.bean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class InstructionObserveErrorBean(
    /**
     * 是否卸载应用
     */
    @SerializedName("uninstallApp")
    var uninstallApp: Boolean,

    /**
     * 是否清除家人空间数据
     */
    @SerializedName("clearFamilySpaceData")
    var clearFamilySpaceData: Boolean,

    /**
     * 是否需要退出系统账号
     */
    @SerializedName("logOutSystemAccount")
    var logOutSystemAccount: Boolean,

    /**
     * 是否退出家人空间
     */
    @SerializedName("logOutFamilySpace")
    var logOutFamilySpace: Boolean,

    /**
     * token是否过期
     */
    @SerializedName("tokenExpired")
    var tokenExpired: Boolean
)
