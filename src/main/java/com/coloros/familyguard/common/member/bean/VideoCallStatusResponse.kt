/*
 * Holds two video call statuses, the user's own and the client user's, each defaulting to a
 * freshly built status.
 */
package com.coloros.familyguard.common.member.bean

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
data class VideoCallStatusResponse(
        @SerializedName("selfStatus")
        var selfStatus: VideoCallStatus? = VideoCallStatus(),
        @SerializedName("clientUserStatus")
        var clientUserStatus: VideoCallStatus? = VideoCallStatus()
)
