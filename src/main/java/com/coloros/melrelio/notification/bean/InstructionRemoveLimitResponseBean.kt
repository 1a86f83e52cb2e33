package com.coloros.melrelio.notification.bean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * Describe: 解除限制响应的数据类
 */
@Keep
data class InstructionRemoveLimitResponseBean (
    /**
     * 触发解除限制指令的id
     */
    @SerializedName("instructionId")
    var originInstructionId: String = "",

    /**
     * 触发解除限制时的解除结果
     */
    @SerializedName("status")
    var status: Int = -1,

    /**
     * 触发解除限制时的解除类型
     */
    @SerializedName("unfreezeType")
    var unfreezeType: String = ""
)
