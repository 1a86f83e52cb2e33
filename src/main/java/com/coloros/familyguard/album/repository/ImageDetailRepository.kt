/*
 * Abstracts deleting a set of items from one album. ImageDetailRepo implements it, and the result
 * may be null.
 */
package com.coloros.familyguard.album.repository

import com.coloros.melrelio.album.net.response.DeleteAlbumItemResponse
import com.coloros.familyguard.common.bean.network.BaseResponse

interface ImageDetailRepository {
    suspend fun deleteImageItem(
        albumId: String,
        globalIds: Set<String>
    ): BaseResponse<DeleteAlbumItemResponse>?
}
