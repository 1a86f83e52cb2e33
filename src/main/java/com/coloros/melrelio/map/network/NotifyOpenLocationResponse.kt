/*
 * Gson response with a nullable instruction id and a countdown in milliseconds that defaults to
 * -1.
 */
package com.coloros.melrelio.map.network

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class NotifyOpenLocationResponse(

    @SerializedName("instructionId")
    var instructionId: String?,

    @SerializedName("countDownMillis")
    var countDownMillis: Long = -1L
)
