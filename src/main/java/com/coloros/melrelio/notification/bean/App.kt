package com.coloros.melrelio.notification.bean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * 应用
 */
@Keep
data class App(
        @SerializedName("appName")
        val appName: String? = null,
        @SerializedName("packageName")
        val packageName: String? = null
)
