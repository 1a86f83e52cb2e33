package com.coloros.melrelio.health.models

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * 是否开启授权部分数据类.
 */
@Keep
data class HealthOpenPermissionResponseBean(
    @SerializedName("instructionId")
    var instructionId: String,
    @SerializedName("countDownMillis")
    var countDownMillis: Long = -1
)
