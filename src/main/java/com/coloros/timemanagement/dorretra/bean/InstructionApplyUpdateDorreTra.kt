/*
 * Gson-mapped payload carrying a nullable list of PhoneTimeLimitSetting objects under the JSON key
 * settings.
 */
package com.coloros.timemanagement.dorretra.bean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import timelimit.PhoneTimeLimitSetting

@Keep
data class InstructionApplyUpdateDorreTra(
    @SerializedName("settings")
    val settings: List<PhoneTimeLimitSetting>?,
)
