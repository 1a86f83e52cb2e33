/*
 * Declares the suspend operations that keep shared albums in step across server and device:
 * reading and adding items, unsharing or deleting albums, uploading files, clearing cached uploads
 * and local records, and telling other members. An upload runs in two steps: getRouteAndSpace is
 * called first, its possibly null result is checked, and only then is the RouteAndSpaceResponse
 * passed to uploadFile. Most methods return a nullable BaseResponse. uploadFile returns a
 * BaseFileResponse instead, getLocalAlbumIds returns a plain list, and deleteAlbum,
 * clearUploadCache and removeLocalRecord return nothing.
 */
package com.coloros.familyguard.album.repository

import com.coloros.familyguard.album.net.BaseFileResponse
import com.coloros.melrelio.album.net.request.NotifyOtherMembersRequest
import com.coloros.melrelio.album.net.request.PageReqVo
import com.coloros.melrelio.album.net.request.UploadedItem
import com.coloros.melrelio.album.net.response.AddUploadedItemsResponse
import com.coloros.melrelio.album.net.response.FileUploadResponse
import com.coloros.melrelio.album.net.response.GetAlbumItemsResponse
import com.coloros.melrelio.album.net.response.NotifyOtherMembersResponse
import com.coloros.melrelio.album.net.response.RouteAndSpaceResponse
import com.coloros.familyguard.common.bean.network.BaseResponse

interface AlbumSyncApi {

    // 获取图片视频
    suspend fun getAlbumItems(
        familyId: String,
        albumId: String,
        req: PageReqVo
    ): BaseResponse<GetAlbumItemsResponse>?

    // 删除相册
    suspend fun deleteAlbum(albumId: String)

    // 添加网盘上传图片
    suspend fun addUploadedItems(
        familyId: String,
        albumId: String,
        filePath: String,
        imageUrlList: List<UploadedItem>
    ): BaseResponse<AddUploadedItemsResponse>?

    // 移除共享相册
    suspend fun unshareAlbum(
        familyId: String,
        albumId: String
    ): BaseResponse<Any>?

    /**
     * The response may be null; uploadFile takes its RouteAndSpaceResponse.
     */
    suspend fun getRouteAndSpace(
        familyId: String,
        count: Int
    ): BaseResponse<RouteAndSpaceResponse>?

    // 上传文件
    suspend fun uploadFile(
        route: String,
        albumId: String,
        model: String,
        sign: String,
        routeAndSpace: RouteAndSpaceResponse
    ): BaseFileResponse<FileUploadResponse>?

    suspend fun getLocalAlbumIds(): List<String>

    /**
     * The response is null when the call fails or is cancelled.
     */
    suspend fun getHomeShareToken(): BaseResponse<String>?

    suspend fun removeItems(
        albumId: String,
        itemIds: List<String>
    ): BaseResponse<Any>?

    suspend fun clearUploadCache(itemIds: List<String>)

    suspend fun removeLocalRecord(albumId: String)

    /**
     * Unlike the other calls, this one takes a single request object and has no separate familyId
     * or albumId parameters.
     */
    suspend fun notifyOtherMembers(request: NotifyOtherMembersRequest): BaseResponse<NotifyOtherMembersResponse>?

}
