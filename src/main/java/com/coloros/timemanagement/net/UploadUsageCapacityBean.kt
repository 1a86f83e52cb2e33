/*
 * Body that reports whether app usage permission is lacking, tied to an instruction id.
 */
package com.coloros.timemanagement.net

import com.google.gson.annotations.SerializedName

data class UploadUsageCapacityBean(
    @SerializedName("appUsagePermissionLack")
    private val appUsagePermissionLack: Boolean,
    @SerializedName("instructionId")
    private val instructionId: String,
)
