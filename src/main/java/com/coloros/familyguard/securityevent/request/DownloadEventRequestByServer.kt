/*
 * Paging request for one client's events, filtered by category and by handled state.
 */
package com.coloros.familyguard.securityevent.request

data class DownloadEventRequestByServer(
    var clientUserId: String,

    var category: Int,

    var onlyUnhandled: Boolean,

    var lastEventTime: Int,

    var size: Int
)
