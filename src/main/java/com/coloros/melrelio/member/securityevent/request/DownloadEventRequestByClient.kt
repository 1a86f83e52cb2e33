/*
 * Mutable data holder pairing an Int last event time with an Int size.
 */
package com.coloros.melrelio.member.securityevent.request

import androidx.annotation.Keep

@Keep
data class DownloadEventRequestByClient(
        var lastEventTime: Int,
        var size: Int
)
