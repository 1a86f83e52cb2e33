package com.coloros.familyguard.map.guarded.data

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * A guarded member's last reported position as the v1 get-position endpoint gives it: "lat,lng"
 * and the time it was uploaded.
 */
@Keep
data class GuardedPositionInfo(
    @SerializedName("position") var position: String? = null,
    @SerializedName("uploadTime") var uploadTime: Long = 0
)
