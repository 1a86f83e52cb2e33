/*
 * Deletes album items on the server, then brings local storage in line without making the caller
 * wait. deleteImageItem returns the server result as soon as it arrives. On success it launches
 * two independent GlobalScope coroutines: one drops the deleted rows from the local item table,
 * and the other refetches the album to update its stored record.
 */
package com.coloros.familyguard.album.repository

import album.toAlbum
import app.util.encryptLong
import util.encryptString
import com.coloros.melrelio.album.db.AlbumDatabase
import com.coloros.familyguard.album.net.AlbumApi
import com.coloros.melrelio.album.net.request.DeleteAlbumItemRequest
import com.coloros.melrelio.album.net.request.GetAlbumInfoRequest
import com.coloros.melrelio.album.net.response.DeleteAlbumItemResponse
import com.coloros.familyguard.common.bean.network.BaseResponse
import com.coloros.familyguard.common.extension.parseResponse
import com.coloros.melrelio.common.log.AppLog
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class ImageDetailRepo(
    val api: AlbumApi,
    val database: AlbumDatabase,
    val familyInfoProvider: FamilyInfoProvider
) : ImageDetailRepository {

    override suspend fun deleteImageItem(
        albumId: String,
        globalIds: Set<String>
    ): BaseResponse<DeleteAlbumItemResponse>? {
        AppLog.d(
            "OF_Album", "deleteImageItem " +
                    "albumId:${albumId.encryptString()} items:${globalIds.joinToString(";")}}"
        )
        val request = DeleteAlbumItemRequest(atlasId = albumId, globalIds = globalIds)
        val result = api.deleteAlbumItems(request).parseResponse()
        // A null or unsuccessful result goes straight back to the caller, and local data is left
        // untouched.
        if (result?.isSuccess() != true) return result

        // 数据库操作异步放后台
        GlobalScope.launch {
            // Only ids missing from failIds are deleted locally. For example, globalIds {a,b,c}
            // with failIds [b] deletes a and c; if data or failIds is absent, all ids are deleted.
            val ids = globalIds.toHashSet().apply { removeAll((result.data?.failIds ?: emptyList()).toSet()) }
            database.albumContentItemDao.deleteByImageIds(ids.toList())
        }
        // 从网络请求获取最新封面
        GlobalScope.launch {
            val familyId = familyInfoProvider.familyId
            // When familyId is 0, the album refresh is skipped.
            if (familyId == 0L) return@launch
            try {
                AppLog.d(
                    "OF_Album",
                    "refreshAlbumInfo after delete from detail items familyId: ${encryptLong(familyId)} albumId:${albumId.encryptString()}}"
                )
                val albumInfo = api.getAlbumInfo(GetAlbumInfoRequest(familyId, albumId))
                albumInfo.parseResponse()?.data?.atlas?.takeIf {
                    it.isNotEmpty()
                }?.apply {
                    // The refresh applies only when the first returned entry is this album and a
                    // local row exists for the current user.
                    if (this[0].albumId == albumId) {
                        val oldAlbum = database.albumDao.getAlbum(familyInfoProvider.userId, albumId)
                        oldAlbum?.run {
                            // Keeping the local dataOwner, orderKey and _id makes the update
                            // overwrite the existing row.
                            this@apply[0].toAlbum(oldAlbum.dataOwner, oldAlbum.orderKey)
                                .apply { _id = oldAlbum._id }.run {
                                    database.albumDao.updateAlbum(this)
                                }
                        }
                    }
                }
            } catch (e: Exception) {
                AppLog.e("ImageDetailRepo", e)
            }
        }
        return result
    }

    companion object {
    }
}
