/*
 * Request carrying atlasId and batchTaskId, with a fresh random requestId unless the caller passes
 * one.
 */
package com.coloros.melrelio.album.net.request

import androidx.annotation.Keep
import java.util.UUID

@Keep
data class NotifyOtherMembersRequest(
        val atlasId: String,
        val batchTaskId: String,
        val requestId: String = UUID.randomUUID().toString()
)
