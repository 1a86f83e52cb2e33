/*
 * Declares suspend REST calls for reading albums: a family's whole album list, one page of it, or
 * a single album. familyId is a Long for the lists but a String for the single item, and every
 * call may return null.
 */
package com.coloros.familyguard.album.repository

import com.coloros.melrelio.album.net.request.PageReqVo
import com.coloros.melrelio.album.net.response.AlbumItem
import com.coloros.melrelio.album.net.response.GetAlbumListResponse
import com.coloros.familyguard.common.bean.network.BaseResponse

/**
 * 相册列表 rest 请求行为
 */
interface AlbumListApi {

    fun clear()

    suspend fun getAlbumList(familyId: Long): BaseResponse<GetAlbumListResponse>?

    suspend fun getAlbumPage(
        familyId: Long,
        page: PageReqVo
    ): BaseResponse<GetAlbumListResponse>?

    suspend fun getAlbumItem(familyId: String, albumId: String): BaseResponse<AlbumItem>?
}
