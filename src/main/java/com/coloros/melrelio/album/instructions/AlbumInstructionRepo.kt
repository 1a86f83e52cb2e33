/*
 * Applies album instructions to the local database. refreshAlbumInfo fetches one album from the
 * server, then updates its row or inserts a new one. After that it reprocesses every cached widget
 * card. The two delete methods remove rows by id, with no server call and no card refresh.
 */
package com.coloros.melrelio.album.instructions

import app.util.encryptLong
import util.encryptString

import com.coloros.melrelio.album.card.AlbumCardProvider
import com.coloros.melrelio.album.card.CardUpdateProcessor
import com.coloros.melrelio.album.db.AlbumDatabase
import com.coloros.familyguard.album.net.AlbumApi
import com.coloros.melrelio.album.net.request.GetAlbumInfoRequest
import com.coloros.melrelio.album.net.response.GetAlbumListResponse
import com.coloros.melrelio.common.base.BaseApplication
import com.coloros.familyguard.common.extension.parseResponse
import com.coloros.melrelio.common.log.AppLog

import album.toAlbum

/**
 * 专辑相关的指令数据库操作
 */
object AlbumInstructionRepo {

    private val albumApi = AlbumApi.api

    private val albumDatabase = AlbumDatabase.getInstance()

    /**
     * Local: update album info from instruction, then refresh the album cards.
     */
    suspend fun refreshAlbumInfo(ownerId: String, familyId: Long, albumId: String, resetOrder: Boolean = true, createIfAbsent: Boolean = true) {
        AppLog.d("OF_Album", "refreshAlbumInfo from instruction familyId: ${encryptLong(familyId)} albumId:${albumId.encryptString()} ownerID:${ownerId.encryptString()}")
        // The lookup is keyed by owner and album id. A null result means this owner has no local
        // copy.
        val oldAlbum = albumDatabase.albumDao.getAlbum(ownerId, albumId)
        // The fetch is skipped only when the album is unknown locally and createIfAbsent is false.
        // The card refresh below still runs in that case.
        if (oldAlbum != null || createIfAbsent) {
            val albumInfoReq = GetAlbumInfoRequest(familyId, albumId)

            // The result is null if the response can't be parsed, or if data or atlas is missing
            // or empty. Only the first atlas entry is used.
            val newAlbum = albumApi.getAlbumInfo(albumInfoReq).parseResponse<GetAlbumListResponse>()
                ?.data
                ?.atlas
                ?.takeIf { it.isNotEmpty() }
                ?.let {
                    // A new orderKey of min - 1 sits below every stored key, for example min 3
                    // gives 2. It is used for new albums and for existing ones when resetOrder is
                    // true. Otherwise the old key is kept.
                    it[0].toAlbum(ownerId, if (oldAlbum != null) {
                        if (resetOrder) {
                            albumDatabase.albumDao.getMinOrderKeyOrDefault() - 1
                        } else {
                            oldAlbum.orderKey
                        }
                    } else {
                        albumDatabase.albumDao.getMinOrderKeyOrDefault() - 1
                    })
                }

            // update for album info change. eg: add media, delete media...
            newAlbum?.apply {
                if (oldAlbum != null) {
                    // use oldAlbum._id, which was saved in database.
                    _id = oldAlbum._id
                    albumDatabase.albumDao.updateAlbum(this)
                } else if (createIfAbsent) {
                    albumDatabase.albumDao.insertAlbum(this)
                }
            }
        }

        // This runs on every path, even when nothing was fetched or written. It processes each
        // widget code in the cache after the database change.
        AlbumCardProvider.widgetCodesCache.forEach {
            CardUpdateProcessor(BaseApplication.getAppContext(), it).process()
        }
    }

    /**
     * Local: delete album.
     */
    fun deleteAlbum(albumId: String) {
        // The delete is keyed only by album id, unlike getAlbum, which also takes the owner id.
        albumDatabase.albumDao.deleteByAlbumId(albumId)
    }

    /**
     * Local: delete images.
     */
    fun deleteImages(imageIds: List<String>) {
        // Only content items are removed here. The album row keeps its stored info until a
        // refresh.
        albumDatabase.albumContentItemDao.deleteByImageIds(imageIds)
    }

}
