package com.coloros.familyguard.health.bean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * Asks which health data a member shares with the observer named here.
 */
@Keep
data class FitnessSubscribeQueryRequest(
    @SerializedName("observerUserId") val observerUserId: String
)
