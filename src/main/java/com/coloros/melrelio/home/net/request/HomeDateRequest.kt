/*
 * Wraps a single familyId string as a request payload.
 */
package com.coloros.melrelio.home.net.request

import androidx.annotation.Keep

@Keep
class HomeDateRequest(
    val familyId: String,
)
