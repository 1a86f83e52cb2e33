/*
 * Holds a fall-alert payload read through Gson: a heart-rate range with its timestamp, a location,
 * the fall time and a phone string.
 */
package com.coloros.familyguard.health.models

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * Defaults of -1, 0 and empty strings stand for values the sender omitted.
 */
@Keep
data class TumbleReminderNotificationBean(
        @SerializedName("heartRateMin")
        val heartRateMin: Int = -1,
        @SerializedName("heartRateMax")
        val heartRateMax: Int = -1,
        @SerializedName("heartRateCreateTimestamp")
        val heartRateCreateTimestamp: Long = 0,
        @SerializedName("location")
        val location: String = "",
        @SerializedName("fallTimestamp")
        val fallTimestamp: Long = 0L,
        @SerializedName("phone")
        val phone: String = ""
)
