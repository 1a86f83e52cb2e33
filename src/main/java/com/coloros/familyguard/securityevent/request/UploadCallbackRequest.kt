/*
 * Callback body that links an instruction to a local event; SerializedName keeps the JSON keys
 * fixed if a property is renamed.
 */
package com.coloros.familyguard.securityevent.request

import com.google.gson.annotations.SerializedName

data class UploadCallbackRequest(
    @SerializedName("instructionId") var instructionId: String,
    @SerializedName("localId") var localId: String,
    @SerializedName("eventTime") var eventTime: Long
)
