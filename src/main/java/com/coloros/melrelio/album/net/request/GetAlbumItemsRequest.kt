package com.coloros.melrelio.album.net.request

import androidx.annotation.Keep
import java.util.UUID

/**
 * @Desc 根据相册id获取媒体信息
 *
 */
@Keep
data class GetAlbumItemsRequest(
        val atlasId: String,
        val pageReq: PageReqVo,
        val requestId: String = UUID.randomUUID().toString()
)
