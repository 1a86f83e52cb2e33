/*
 * Gson response carrying one countdown in milliseconds, with -1 as the constructor default.
 */
package com.coloros.melrelio.map.network

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class QueryPermissionCountDownResponse(
    @SerializedName("countDownMillis")
    var countDownMillis: Long = -1L
)
