/*
 * Album delete request naming atlasId within familyId, with requestId defaulting to a new random
 * UUID on each construction.
 */
package com.coloros.melrelio.album.net.request

import androidx.annotation.Keep
import java.util.UUID

@Keep
class DeleteAlbumRequest(
        val requestId: String = UUID.randomUUID().toString(),
        val familyId: Long,
        val atlasId: String
)
