/*
 * Mutable data holder naming one event by client user id and local id.
 */
package com.coloros.melrelio.member.securityevent.request

import androidx.annotation.Keep

@Keep
data class HandleEventRequest(
        var clientUserId: String,
        var localId: String
)
