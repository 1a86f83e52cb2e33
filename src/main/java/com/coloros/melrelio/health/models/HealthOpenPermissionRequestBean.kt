/*
 * Gson request body that holds one clientUserId under that JSON key.
 */
package com.coloros.melrelio.health.models

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class HealthOpenPermissionRequestBean(
    @SerializedName("clientUserId")
    var clientUserId: String
)
