/*
 * Holds an apply result flag, an apply id, an Int freeSpace and an alert flag.
 */
package com.coloros.melrelio.album.net.response

import androidx.annotation.Keep

@Keep
data class SpaceApply(
    val applyResult: Boolean,
    val applyId: String,
    val freeSpace: Int,
    val alert: Boolean
)
