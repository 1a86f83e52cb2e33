/*
 * Paging request for the client event list: a time cursor plus a page size.
 */
package com.coloros.familyguard.securityevent.request

data class DownloadEventRequestByClient(
    var lastEventTime: Int,

    var size: Int
)
