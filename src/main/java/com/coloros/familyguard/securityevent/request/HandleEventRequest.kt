/*
 * Names the single event to handle by its client user and local id.
 */
package com.coloros.familyguard.securityevent.request

data class HandleEventRequest(
    var clientUserId: String,

    var localId: String
)
