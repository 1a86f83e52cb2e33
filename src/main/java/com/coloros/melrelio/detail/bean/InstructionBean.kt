/*
 * Gson-mapped holder for an instruction ID, which is null by default.
 */
package com.coloros.melrelio.detail.bean

import com.google.gson.annotations.SerializedName

data class InstructionBean(@SerializedName("instructionId") var instructionId: String? = null)
