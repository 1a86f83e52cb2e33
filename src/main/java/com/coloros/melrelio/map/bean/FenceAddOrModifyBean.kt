/*
 * Gson-serialized pair of an instruction ID and a fence ID, with @Keep so shrinking leaves the
 * class intact.
 */
package com.coloros.melrelio.map.bean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class FenceAddOrModifyBean(
    @SerializedName("instructionId") val instructionId: String,
    @SerializedName("fenceId") val fenceId: String,
)
