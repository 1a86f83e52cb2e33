/*
 * Album rename request: atlasId selects the album, atlasName gives the new name, and requestId
 * defaults to a fresh random UUID.
 */
package com.coloros.melrelio.album.net.request

import androidx.annotation.Keep
import java.util.UUID

@Keep
data class ChangeAlbumNameRequest(
        val requestId: String = UUID.randomUUID().toString(),
        val atlasId: String,
        val atlasName: String
)
