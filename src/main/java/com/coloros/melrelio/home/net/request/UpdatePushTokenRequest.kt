/*
 * Wraps a single regId string as a push-token update payload.
 */
package com.coloros.melrelio.home.net.request

import androidx.annotation.Keep

@Keep
class UpdatePushTokenRequest(
    val regId: String,
)
