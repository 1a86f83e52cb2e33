/*
 * Gson-mapped pair of a version code and a crash count, both defaulting to 0.
 */
package com.coloros.melrelio.dalnonex.bean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class SystemLimitCrashBean(
        @SerializedName("versionCode")
        var versionCode: Int = 0,
        @SerializedName("crashCount")
        var crashCount: Int = 0
)
