/*
 * Holds four integer limits mapped to JSON by Gson under the keys in each annotation; every field
 * defaults to 0.
 */
package com.coloros.melrelio.dalnonex.bean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class SystemLimitBean(
        @SerializedName("systemLimit")
        var systemLimit: Int = 0,
        @SerializedName("appUninstallLimit")
        var appUninstallLimit: Int = 0,
        @SerializedName("systemAccountLimit")
        var systemAccountLimit: Int = 0,
        @SerializedName("systemResetLimit")
        var systemResetLimit: Int = 0
)
