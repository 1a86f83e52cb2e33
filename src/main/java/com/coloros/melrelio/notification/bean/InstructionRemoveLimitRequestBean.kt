package com.coloros.melrelio.notification.bean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * Describe: 解除限制请求的数据类
 */
@Keep
data class InstructionRemoveLimitRequestBean(
    /**
     * 解除限制的类型
     */
    @SerializedName("unfreezeType")
    var unfreezeType: String = ""
)
