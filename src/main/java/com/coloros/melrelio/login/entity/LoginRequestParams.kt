/*
 * Holds the login request fields that Gson writes as JSON, with each key fixed by @SerializedName
 * so renaming a Kotlin property leaves the wire name unchanged.
 */
package com.coloros.melrelio.login.entity

import androidx.annotation.Keep

import com.coloros.melrelio.common.utils.OsUtils
import com.google.gson.annotations.SerializedName

@Keep
class LoginRequestParams (
        @SerializedName("phone")
        var phone: String? = null,

        @SerializedName("pushRegId")
        val pushRegId: String = "123456",

        @SerializedName("mapProvider")
        val mapProvider: Int = 2,

        @SerializedName("otaVersion")
        var otaVersion: String = "11.1",

        @SerializedName("appVersion")
        var appVersion: String = "3.0.0",

        @SerializedName("usableContent")
        var usableContent: Int = 3,

        @SerializedName("vaId")
        var vaId: String,

        @SerializedName("osVersion")
        var osVersion: String? = OsUtils.oPLUSOSVersion.toString(),

        @SerializedName("imei")
        var imei: String? = "",

        @SerializedName("appSysVersion")
        var appSysVersion: Int = 0,

        @SerializedName("brand")
        var brand: String = ""
) {

}
