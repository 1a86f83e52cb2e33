package com.coloros.melrelio.album.net.request

import androidx.annotation.Keep
import java.util.UUID

/**
 * @Desc 创建相册
 *
 */
@Keep
class CreateAlbumRequest(
        val requestId: String = UUID.randomUUID().toString(),
        val familyId: String,
        val atlasName: String
)
