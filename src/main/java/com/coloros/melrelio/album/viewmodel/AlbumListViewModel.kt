/*
 * Backs an album list screen. Album rows come from a local database query keyed by the signed-in
 * user's email, while server pages are fetched through the repository and only the latest page
 * cursor is kept here. A collector started at construction keeps familyId in step with the stored
 * preference, so refresh, load-more and create each use whatever value has arrived by then.
 */
package com.coloros.melrelio.album.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.preferences.PreferenceKeys
import com.coloros.familyguard.account.data.SingletonRepository
import com.coloros.melrelio.album.db.Album
import com.coloros.melrelio.album.db.AlbumDatabase
import com.coloros.melrelio.album.net.response.PageRespVO
import com.coloros.familyguard.album.repository.AlbumListApi
import com.coloros.melrelio.common.extension.getDataStore
import com.coloros.melrelio.common.extension.observeLong
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class AlbumListViewModel(handle: SavedStateHandle, val albumListRepo: AlbumListApi) : ViewModel() {

    /**
     * Cursor from the latest server page. It stays null until refreshAlbums gets a page, and while
     * it is null loadMoreAlbums does nothing.
     */
    private var pageResp: PageRespVO? = null

    private var loadJob: Job? = null

    /**
     * The list is driven only by this database observation, not by the page responses held in this
     * class.
     */
    val albums: LiveData<List<Album>> =
        AlbumDatabase.getInstance().albumDao.observeAlbums(SingletonRepository.getInstance().getUserEmail())

    var loading = MutableLiveData(false)
        private set

    private val busy = MutableLiveData(false)

    /**
     * Stays zero until the preference flow emits, and createAlbum treats zero as having no family.
     */
    var familyId: Long = 0L

    val createState = MutableLiveData<AlbumCreateResult>()

    private val mSavedState = handle

    init {
        viewModelScope.launch {
            // The collection runs for the ViewModel's lifetime, so familyId also follows later
            // changes to the stored value.
            getDataStore().observeLong(PreferenceKeys.familyIdKey, 0L)
                .collect { id ->
                    familyId = id
                }
        }
    }

    override fun onCleared() {
        albumListRepo.clear()
        super.onCleared()
    }

    fun refreshAlbums() {
        viewModelScope.launch {
            familyId.let {
                pageResp = albumListRepo.getAlbumList(familyId)?.data?.pageResp
            }
            // The flag is reset even when the call returned no data, so the spinner never stays
            // on.
            loading.value = false
        }
    }

    fun loadMoreAlbums() {
        viewModelScope.launch {
            if (null == pageResp) {
                loading.postValue(false)
                return@launch
            }

            // A complete cursor marks the last page, so no further request is made.
            if (pageResp!!.complete) {
                loading.postValue(false)
                return@launch
            }

            familyId.let {
                // A null result keeps the old cursor, so the next call asks for the same page
                // again.
                albumListRepo.getAlbumPage(familyId, pageResp!!.toPageReqVO())?.data?.pageResp?.let {
                    pageResp = it
                }
            }
            loading.postValue(false)
        }
    }

    fun createAlbum(albumName: String) {
        viewModelScope.launch {
            // -1: a creation request is already in progress
            if (createState.value?.code == -1) {
                return@launch
            }
            // Set before the request is awaited, so a second tap while it runs sees -1 and returns
            // early.
            createState.value = AlbumCreateResult(-1)
            if (familyId == 0L) {
                // 3: no family id available yet
                createState.value = AlbumCreateResult(3)
                return@launch
            }
            val response = familyId.let {
                albumListRepo.getAlbumItem(familyId.toString(), albumName)
            }
            if (null != response) {
                if (response.isSuccess()) {
                    // 0: success
                    createState.value = AlbumCreateResult(0, response.data?.albumId, response.data?.ownerId)
                } else if (response.code == 8002001) {
                    // 2: rejected by the server with code 8002001
                    createState.value = AlbumCreateResult(2)
                } else {
                    // 1: failure
                    createState.value = AlbumCreateResult(1)
                }
            } else {
                // A missing response is reported with the same code 1 as a failed one.
                createState.value = AlbumCreateResult(1)
            }
        }.also {
            loadJob = it
            // Drop the job reference once the request has finished
            it.invokeOnCompletion { loadJob = null }
        }
    }

    companion object
}
