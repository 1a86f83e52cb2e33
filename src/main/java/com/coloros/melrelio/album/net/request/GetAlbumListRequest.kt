package com.coloros.melrelio.album.net.request

import androidx.annotation.Keep
import java.util.UUID

/**
 * @Desc 获取相册列表
 *
 */
@Keep
data class GetAlbumListRequest(
        val familyId: Long,
        val pageReq: PageReqVo,
        val requestId: String = UUID.randomUUID().toString()
)
