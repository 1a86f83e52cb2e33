/*
 * Generic Gson-mapped result whose content is typed by T. status defaults to 0, and the two
 * underage fields stay mutable after parsing.
 */
package model

import com.google.gson.annotations.SerializedName

class InstructionResult<T>(
    @SerializedName("instructionId") val instructionId: String? = null,
    @SerializedName("status") val status: Int? = 0,
    @SerializedName("content") val content: T? = null,
    @SerializedName("underageUserId") var underageUserId: String? = null,
    @SerializedName("underageUsername") var underageUsername: String? = null
)
