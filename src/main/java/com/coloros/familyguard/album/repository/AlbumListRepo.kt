/*
 * Repository that calls the album network API and mirrors successful results into the local album
 * database, returning the parsed response without waiting for the database write. Each method
 * parses the response, then launches a GlobalScope job on Dispatchers.IO. That job converts items
 * with toAlbum, gives each an order key, and inserts or replaces rows for
 * familyInfoProvider.userId. New albums get a key below the stored minimum, while listed albums
 * get keys from 1000000 upward. A full refresh also reprocesses every cached widget code.
 */
package com.coloros.familyguard.album.repository

import com.coloros.melrelio.album.card.AlbumCardProvider
import com.coloros.melrelio.album.card.CardUpdateProcessor
import com.coloros.melrelio.album.db.AlbumDatabase
import com.coloros.familyguard.album.net.AlbumApi
import com.coloros.melrelio.album.net.request.CreateAlbumRequest
import com.coloros.melrelio.album.net.request.GetAlbumListRequest
import com.coloros.melrelio.album.net.request.PageReqVo
import com.coloros.melrelio.album.net.response.AlbumItem
import com.coloros.melrelio.album.net.response.GetAlbumListResponse
import com.coloros.melrelio.album.utils.AlbumUtils
import com.coloros.melrelio.common.base.BaseApplication
import com.coloros.familyguard.common.bean.network.BaseResponse
import com.coloros.familyguard.common.extension.parseResponse
import com.coloros.melrelio.common.log.AppLog
import album.toAlbum
import app.util.encryptLong
import util.encryptString
import melrelio.member.db.FamilyMemberDao
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

private const val TAG = "OF_Album"

class AlbumListRepo(
    private val api: AlbumApi,
    val database: AlbumDatabase,
    val familyInfoProvider: FamilyInfoProvider,
    val familyMemberDao: FamilyMemberDao
) : AlbumListApi {

    /**
     * Sends a create request and returns its parsed result. The insert is launched afterwards, so
     * a caller reading the database right after return may not see the row yet. A null response or
     * null data inserts nothing.
     */
    override suspend fun getAlbumItem(familyId: String, albumName: String): BaseResponse<AlbumItem>? {
        AppLog.d(TAG, "createAlbum familyId: ${familyId.encryptString()}" +
                ", albumName: ${albumName.encryptString()}")
        val request = CreateAlbumRequest(familyId = familyId, atlasName = albumName)
        val createRes = api.createAlbum(request).parseResponse()
        GlobalScope.launch(Dispatchers.IO) {
            createRes?.data?.let {albumItem ->
                val albumDao = database.albumDao
                // The new album is keyed one below the smallest stored key, so it sorts first.
                val album = albumItem.toAlbum(familyInfoProvider.userId, albumDao.getMinOrderKeyOrDefault() - 1L)
                albumDao.insertAlbum(album)
            }
        }
        return createRes
    }

    override suspend fun getAlbumPage(familyId: Long, vo: PageReqVo): BaseResponse<GetAlbumListResponse>? {
        AppLog.d(TAG, "loadNextPage familyId: ${encryptLong(familyId)}")
        // A family id of 0 returns null before any network call.
        if (familyId == 0L) return null
        val request = GetAlbumListRequest(familyId, vo)
        val loadMoreRes = api.getAlbumList(request).parseResponse()
        if (loadMoreRes?.isSuccess() == true) {
            GlobalScope.launch(Dispatchers.IO) {
                // The server's pageIndex is used directly as the key offset, not multiplied by the
                // page size.
                var baseIndex = loadMoreRes.data?.pageResp?.pageIndex ?: 0
                // If the server reports no page index, fall back to the requested index times the
                // page size. For example, pageIndex 2 and pageSize 20 give 40.
                if (baseIndex == 0) baseIndex = (vo.pageIndex ?: 0) * vo.pageSize
                val familyMembers = AlbumUtils.getCurrentMemberList(familyMemberDao, familyId.toString())
                val atlas = loadMoreRes.data?.atlas ?: mutableListOf()
                // Stored rows come from the member-filtered list. The caller still receives
                // loadMoreRes itself.
                val merged = AlbumUtils.filterAlbumsByMembers(atlas, familyMembers)
                val userId = familyInfoProvider.userId
                val albumDao = database.albumDao
                // Keys are the index in the filtered list plus 1000000 plus baseIndex. For
                // example, baseIndex 40 gives the third item (index 2) key 1000042, so rows from
                // later pages follow earlier ones.
                merged.mapIndexed {index, albumItem ->
                    albumItem.toAlbum(userId, index + 1000000L + baseIndex)
                }.let {
                    albumDao.insertAlbums(it)
                }
            }
        }
        return loadMoreRes
    }

    override suspend fun getAlbumList(familyId: Long): BaseResponse<GetAlbumListResponse>? {
        AppLog.d(TAG, "refresh familyId: ${encryptLong(familyId)}")
        if (familyId == 0L) return null
        // A refresh uses a default PageReqVo and replaces the user's rows instead of appending to
        // them.
        val request = GetAlbumListRequest(familyId, PageReqVo())
        val albumRes = api.getAlbumList(request).parseResponse()
        if (albumRes?.isSuccess() == true) {
            GlobalScope.launch(Dispatchers.IO) {
                val familyMembers = AlbumUtils.getCurrentMemberList(familyMemberDao, familyId.toString())
                val atlas = albumRes.data?.atlas ?: mutableListOf()
                val merged = AlbumUtils.filterAlbumsByMembers(atlas, familyMembers)
                val userId = familyInfoProvider.userId
                val albumDao = database.albumDao
                val albums = merged
                    .mapIndexed {index, albumItem ->
                        albumItem.toAlbum(userId, index + 1000000L)
                    }
                // Rows for this userId are swapped for the filtered list, so albums missing from
                // the response leave the table.
                albumDao.replaceAlbums(userId, albums)
                // 更新卡片
                AlbumCardProvider.widgetCodesCache.forEach {
                    CardUpdateProcessor(
                        BaseApplication.getAppContext(),
                        it
                    ).process()
                }
            }
        }
        return albumRes
    }

    /**
     * Not a suspend function. It returns at once and the trim happens later in the background.
     */
    override fun clear() {
        GlobalScope.launch(Dispatchers.IO) {
            val albumDao = database.albumDao
            // The query is capped at 200 rows for the current user.
            val albums = albumDao.getRecentAlbums(familyInfoProvider.userId, 200)
            // Trimming happens only when the 200-row limit is reached. Fewer rows leave the table
            // untouched. The current user's rows are replaced by these 200.
            if (albums.size == 200) {
                albumDao.replaceAlbums(familyInfoProvider.userId, albums)
            }
        }
    }
}
