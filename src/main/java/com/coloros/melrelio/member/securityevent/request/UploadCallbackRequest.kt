/*
 * Mutable data holder for an instruction id, local id and Long event time.
 */
package com.coloros.melrelio.member.securityevent.request

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * SerializedName fixes each Gson JSON key, so renaming a property leaves its wire name unchanged.
 */
@Keep
data class UploadCallbackRequest(
        @SerializedName("instructionId") var instructionId: String,
        @SerializedName("localId") var localId: String,
        @SerializedName("eventTime") var eventTime: Long
)
