/*
 * Adds a client user id, category and unhandled-only flag to the client variant's time and size
 * fields.
 */
package com.coloros.melrelio.member.securityevent.request

import androidx.annotation.Keep

@Keep
data class DownloadEventRequestByServer(
        var clientUserId: String,
        var category: Int,
        var onlyUnhandled: Boolean,
        var lastEventTime: Int,
        var size: Int
)
