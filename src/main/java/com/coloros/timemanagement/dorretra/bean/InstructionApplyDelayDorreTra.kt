/*
 * Gson-mapped record holding a date string plus used and delay millisecond counts under the same
 * JSON keys.
 */
package com.coloros.timemanagement.dorretra.bean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class InstructionApplyDelayDorreTra(
    @SerializedName("date")
    val date: String,
    @SerializedName("usedMillis")
    val usedMillis: Int,
    @SerializedName("delayMillis")
    val delayMillis: Int,
)
