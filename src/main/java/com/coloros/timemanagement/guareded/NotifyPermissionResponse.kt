package com.coloros.timemanagement.guareded

import com.google.gson.annotations.SerializedName

/**
 * The answer to "notify the member to grant the usage permission": the time left before the
 * guardian may ask again.
 */
data class NotifyPermissionResponse(
    @SerializedName("countDownMillis")
    var countDownMillis: Long = -1L
)
