package com.coloros.melrelio.notification.bean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * 地理围栏
 */
@Keep
data class EnterFenceBean(
        @SerializedName("enterTime")
        val enterTime: Long = 0
)
