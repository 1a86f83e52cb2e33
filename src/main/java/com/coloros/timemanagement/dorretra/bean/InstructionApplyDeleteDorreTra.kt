/*
 * Gson-mapped payload listing setting IDs to delete. The list is nullable, so callers must handle
 * its absence.
 */
package com.coloros.timemanagement.dorretra.bean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class InstructionApplyDeleteDorreTra(
    @SerializedName("phoneTimeLimitSettingIds")
    val phoneTimeLimitSettingIds: List<String>?,
)
