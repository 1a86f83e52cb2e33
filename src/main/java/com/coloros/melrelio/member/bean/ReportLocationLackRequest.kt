/*
 * Request body reporting three location lack flags alongside an instruction ID.
 */
package com.coloros.melrelio.member.bean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * All four values are required at construction, since none has a default.
 */
@Keep
data class ReportLocationLackRequest(
    @SerializedName("locationAccessSwitchLack")
    val locationAccessSwitchLack: Boolean,
    @SerializedName("appLocationPermissionLack")
    val appLocationPermissionLack: Boolean,
    @SerializedName("appBgLocationPermissionLack")
    val appBgLocationPermissionLack: Boolean,
    @SerializedName("instructionId")
    val instructionId: String
)
