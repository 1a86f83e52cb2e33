package com.coloros.melrelio.health.models

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * @Description: 健康数据查询参数
 */
@Keep
data class QueryHealthBean(
    @SerializedName("clientUserId")
    val clientUserId: String
)
