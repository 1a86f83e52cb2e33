/*
 * Declares suspend calls for work inside an album opened from the list, covering its items, its
 * members and its name. Every method may yield null. familyId is a String here except in
 * getMemberInfo, which takes a Long.
 */
package com.coloros.familyguard.album.repository

import com.coloros.melrelio.album.net.request.PageReqVo
import com.coloros.melrelio.album.net.response.DeleteAlbumItemResponse
import com.coloros.melrelio.album.net.response.GetAlbumItemsResponse
import com.coloros.familyguard.common.bean.network.BaseResponse
import com.coloros.melrelio.common.member.bean.MemberBasicInfoResponse

/**
 * 从相册列表进入获取相册所用到的请求范畴
 */
interface AlbumMemberApi {

    /**
     * Paged form of getAlbumItems; pageReq chooses which page of items comes back.
     */
    suspend fun getAlbumItemsPage(
        familyId: String,
        albumId: String,
        pageReq: PageReqVo
    ): BaseResponse<GetAlbumItemsResponse>?

    suspend fun getAlbumItems(
        familyId: String,
        albumId: String
    ): BaseResponse<GetAlbumItemsResponse>?

    suspend fun deleteAlbumItems(
        familyId: String,
        itemIds: List<String>
    ): BaseResponse<DeleteAlbumItemResponse>?

    suspend fun removeMember(
        familyId: String,
        memberId: Long
    ): BaseResponse<Any>?

    suspend fun renameAlbum(
        familyId: String,
        memberId: String
    ): BaseResponse<Any>?

    suspend fun getMemberInfo(familyId: Long, memberId: String): MemberBasicInfoResponse?
}
