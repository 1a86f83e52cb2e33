/*
 * Gson-mapped update payload. Both the list and its entries may be null. The underage user ID and
 * name are mutable and default to null.
 */
package com.coloros.timemanagement.dorretra.bean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import timelimit.PhoneTimeLimitSetting

@Keep
data class InstructionUpdateDorreTra(
    @SerializedName("settings")
    val settings: List<PhoneTimeLimitSetting?>?,
    @SerializedName("underageUserId")
    var underageUserId: String? = null,
    @SerializedName("underageUsername")
    var underageUsername: String? = null,
) {
    // True when none of the settings is enabled.
    fun isEmpty(): Boolean {
        val list: ArrayList<PhoneTimeLimitSetting> = arrayListOf()
        // A null settings list returns true. So do lists holding only null or disabled entries.
        // For example, [null, disabled] returns true, while any single enabled entry makes the
        // result false.
        settings?.forEach {
            if (it != null && it.enabled) {
                list.add(it)
            }
        }
        return list.isEmpty()
    }
}
