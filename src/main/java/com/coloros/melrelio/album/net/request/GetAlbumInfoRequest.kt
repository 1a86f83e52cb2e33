package com.coloros.melrelio.album.net.request

import androidx.annotation.Keep
import java.util.UUID

/**
 * @Desc 获取相册详情
 *
 */
@Keep
data class GetAlbumInfoRequest(
        val familyId: Long,
        val atlasId: String,
        val pageReq: PageReqVo = PageReqVo(1),
        val requestId: String = UUID.randomUUID().toString()
)
