/*
 * Serves the home screen's short album list: a MediatorLiveData forwards the current user's cached
 * Room albums, and getAlbums refreshes that cache from the server. A successful fetch is written
 * on an IO coroutine, which filters albums to current family members, replaces the user's rows
 * with new order keys and then refreshes each cached card widget; the write reaches observers
 * through the Room source. switchUser repoints the mediator to another user's rows.
 */
package com.coloros.melrelio.album.home

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import com.coloros.familyguard.account.data.SingletonRepository
import com.coloros.melrelio.album.card.AlbumCardProvider
import com.coloros.melrelio.album.card.CardUpdateProcessor
import com.coloros.melrelio.album.db.Album
import com.coloros.melrelio.album.db.AlbumDao
import com.coloros.familyguard.album.net.AlbumApi
import com.coloros.melrelio.album.net.request.GetAlbumListRequest
import com.coloros.melrelio.album.net.request.PageReqVo
import com.coloros.melrelio.album.net.response.GetAlbumListResponse
import com.coloros.melrelio.album.utils.AlbumUtils
import com.coloros.melrelio.common.base.BaseApplication
import com.coloros.familyguard.common.extension.parseResponse
import com.coloros.melrelio.common.log.AppLog
import album.toAlbum
import app.util.encryptLong
import melrelio.member.db.FamilyMemberDao
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class HomeAlbumRepo(private val albumListDao: AlbumDao, private val albumApi: AlbumApi, private val familyMemberDao: FamilyMemberDao) {

    companion object

    /**
     * The single object handed to observers; its source is swapped underneath by switchUser.
     */
    private val albums: MediatorLiveData<List<Album>>

    private var albumsSource: LiveData<List<Album>>
    private var loading = false
    /**
     * Row limit for observeRecentAlbums, so at most 5 albums are forwarded.
     */
    private var pageSize = 5

    init {
        albumsSource =
            albumListDao.observeRecentAlbums(SingletonRepository.getInstance().getUserEmail(), pageSize)
        albums = MediatorLiveData<List<Album>>().apply {
            addSource(albumsSource) { list ->
                postValue(list)
            }
        }
    }

    suspend fun getAlbums(familyId: Long, pageNum: Int): GetAlbumListResponse? {
        // Family id 0 is refused before any request is sent.
        if (familyId == 0L) {
            AppLog.e("OF_Album", "getAlbums familyid 0 return")
            return null
        }
        AppLog.d("OF_Album", "home getAlbums familyId: ${encryptLong(familyId)}")
        val resp = albumApi.getAlbumList(GetAlbumListRequest(familyId, PageReqVo(pageNum))).parseResponse().apply {
            // loading is set here and cleared by the following apply, both before the launched
            // write completes, so it spans only the request parsing.
            loading = true
            if (this != null && isSuccess()) {
                GlobalScope.launch(Dispatchers.IO) {
                    val orderKey = albumListDao.getMinOrderKeyOrDefault()
                    val albumList = this@apply.data?.atlas ?: ArrayList()
                    val memberEmailList =
                        AlbumUtils.getCurrentMemberList(familyMemberDao, familyId.toString())
                    AppLog.i2(
                        "OF_Album",
                        "originAtlasList size:${albumList.size} member list:${memberEmailList.size}"
                    )
                    val atlasList =
                        AlbumUtils.filterAlbumsByMembers(albumList, memberEmailList)
                    var index = 0
                    val size = atlasList.size
                    AppLog.i2("OF_Album", "atlasList size :$size")
                    // fetched albums get order keys just below the current smallest one
                    albumListDao.replaceAlbums(
                        SingletonRepository.getInstance().getUserEmail(),
                        atlasList.map {
                            // With an existing smallest key of 1000 and three filtered albums,
                            // index runs 0, 1, 2 and gives keys 997, 998, 999, so ascending order
                            // keeps the fetched order. On an empty table the default 1000000 gives
                            // 999997 to 999999.
                            it.toAlbum(
                                SingletonRepository.getInstance().getUserEmail(),
                                orderKey - size + index++
                            )
                        })
                    AlbumCardProvider.widgetCodesCache.forEach { widgetCode ->
                        CardUpdateProcessor(BaseApplication.getAppContext(), widgetCode).process()
                    }
                }
            }
        }.apply {
            loading = false
        }
        // Returns the parsed data without waiting for the database write, or null when parsing
        // yields null.
        return resp?.data
    }

    fun switchUser(userId: String) {
        // Removing the old source first stops the previous user's rows from being posted after the
        // switch.
        albums.removeSource(albumsSource)
        albumsSource = albumListDao.observeRecentAlbums(userId, pageSize)
        albums.addSource(albumsSource) { albums.postValue(it) }
    }

    fun isLoading() = loading

    @JvmName("getAlbumsLiveData")
    fun getAlbums() = albums

    fun getFamilyMemberDao() = familyMemberDao
}
