/*
 * Immutable holder of four strings, marked @Keep so code shrinking keeps the class.
 */
package com.coloros.melrelio.album.net.response

import androidx.annotation.Keep

@Keep
data class UserRoute(
    val bucket: String,
    val payloadData: String,
    val payloadDek: String,
    val cipher: String
)
