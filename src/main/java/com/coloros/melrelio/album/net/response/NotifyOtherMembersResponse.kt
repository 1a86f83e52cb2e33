/*
 * Wraps one optional item of any type, which defaults to null when absent.
 */
package com.coloros.melrelio.album.net.response

import androidx.annotation.Keep

@Keep
data class NotifyOtherMembersResponse(
    val item: Any?= null
)
