/*
 * Read-only Gson request body with three booleans that flag a missing location-access switch, a
 * missing app location permission and a missing background location permission, plus a non-null
 * instruction id. @Keep stops shrinking from renaming or removing the class.
 */
package com.coloros.melrelio.map.network

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class ReportLocationLackRequest(

    @SerializedName("locationAccessSwitchLack")
    val locationAccessSwitchLack: Boolean,

    @SerializedName("appLocationPermissionLack")
    val appLocationPermissionLack: Boolean,

    @SerializedName("appBgLocationPermissionLack")
    val appBgLocationPermissionLack: Boolean,

    @SerializedName("instructionId")
    val instructionId: String,
)
