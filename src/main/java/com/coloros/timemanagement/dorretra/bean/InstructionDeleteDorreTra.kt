/*
 * Same delete payload shape as InstructionApplyDeleteDorreTra, but the IDs are read into IDList
 * rather than List.
 */
package com.coloros.timemanagement.dorretra.bean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class InstructionDeleteDorreTra(
    @SerializedName("phoneTimeLimitSettingIds")
    val phoneTimeLimitSettingIds: IDList?,
)
