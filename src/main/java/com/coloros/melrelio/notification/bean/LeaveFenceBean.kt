/*
 * Wraps one Long leave time read from the JSON key leaveTime.
 */
package com.coloros.melrelio.notification.bean

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
data class LeaveFenceBean(
    @SerializedName("leaveTime")
    var leaveTime: Long = 0L
)
