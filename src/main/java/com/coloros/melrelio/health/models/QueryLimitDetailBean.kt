/*
 * Gson-mapped result of an instruction query that says whether it is still waiting, how long to
 * delay, whether polling timed out and whether the instruction succeeded. The waiting and success
 * fields are var, so they can be changed after parsing.
 */
package com.coloros.melrelio.health.models

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * Description :指令接口返回的实体类
 */
@Keep
data class QueryLimitDetailBean(
    //正在等待
    @SerializedName("waiting")
    var waiting: Boolean = false,
    //延时毫秒
    @SerializedName("delayMillis")
    val delayMillis: Long?,
    //轮询是否超时
    @SerializedName("isPollingTimeout")
    val isPollingTimeout: Boolean?,
    //指令是否成功
    @SerializedName("isInstructionSuccess")
    var isInstructionSuccess: Boolean?
) {
    /**
     * delayMillis is left out of this text.
     */
    override fun toString(): String {
        return "waitting:$waiting isPollingTimeout:$isPollingTimeout isInstructionSuccess:$isInstructionSuccess"
    }
}
