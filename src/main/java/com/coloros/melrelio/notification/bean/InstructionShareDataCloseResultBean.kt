/*
 * Gson-mapped result of closing shared data, pairing an instruction id with returned content text
 * and an integer status.
 */
package com.coloros.melrelio.notification.bean

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
data class InstructionShareDataCloseResultBean(
    @SerializedName("content") var content: String,
    @SerializedName("instructionId") var instructionId: String,
    @SerializedName("status") var status: Int
)
