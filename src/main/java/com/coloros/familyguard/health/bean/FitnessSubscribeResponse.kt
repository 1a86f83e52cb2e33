package com.coloros.familyguard.health.bean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * The health data bits a member shares with the observer (the same bits that
 * FitnessSubscribeRequest sends).
 */
@Keep
data class FitnessSubscribeResponse(
    @SerializedName("subscribeContent") val fitnessSubscribe: Int = 0
)
