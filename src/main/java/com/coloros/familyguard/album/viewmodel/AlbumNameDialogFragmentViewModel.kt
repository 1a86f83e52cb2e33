/*
 * Runs create and rename requests for a family album and reports each outcome through one shared
 * LiveData as an AlbumActionResult code. Both actions share a single job slot, so only one request
 * of either kind runs at a time. Each request checks the network, then the signed-in user, then
 * calls AlbumNameRepo and maps its response to a result code.
 */
package com.coloros.familyguard.album.viewmodel

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.coloros.familyguard.album.R
import com.coloros.melrelio.album.net.response.AlbumItem
import com.coloros.familyguard.album.repository.AlbumNameRepo
import com.coloros.familyguard.common.extension.checkNetworkAndToastRes
import com.coloros.familyguard.common.member.AbnormalSceneManager
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.yield

class AlbumNameDialogFragmentViewModel : ViewModel() {
    /**
     * Result codes posted to observers; renameAlbum can also post raw server codes outside this
     * set.
     */
    companion object {
        private const val ERROR = 1
        private const val OVER_MAX = 2
        private const val IN_PROGRESS = -1
        private const val SUCCESS = 0
    }

    /**
     * Holds the running request; while it is non-null, calls to either action are ignored rather
     * than queued.
     */
    private var job: Job? = null
    private val repository: AlbumNameRepo = AlbumNameRepo()
    private val result = MutableLiveData<AlbumActionResult>()

    fun getResult(): MutableLiveData<AlbumActionResult> = result

    fun createAlbum(context: Context, familyId: String, albumName: String) {
        if (job == null) {
            job = viewModelScope.launch {
                // Suspends once before any check runs, so launch returns and job is assigned
                // first.
                yield()
                if (!checkNetworkAndToastRes(context, R.string.album_no_network)) {
                    result.postValue(AlbumActionResult(ERROR, null, null))
                    return@launch
                }
                // A non-positive user id ends the request without posting anything, so observers
                // get no result at all.
                if (AbnormalSceneManager.getCurrentUserId() <= 0L) {
                    return@launch
                }
                // Observers see IN_PROGRESS first, then exactly one final result.
                result.postValue(AlbumActionResult(IN_PROGRESS, null, null))
                val response = repository.createAlbum(familyId,albumName)
                result.postValue(when {
                    response?.isSuccess() == true -> {
                        // If data is not an AlbumItem, the result is still SUCCESS but both ids
                        // are null.
                        val item = response.data as? AlbumItem
                        AlbumActionResult(SUCCESS, item?.albumId,item?.ownerId)
                    }
                    // This server code is reported as OVER_MAX; any other failure, including a
                    // null response, becomes ERROR.
                    response?.code == 8002001 -> AlbumActionResult(OVER_MAX,null,null)
                    else -> AlbumActionResult(ERROR, null, null)
                })
            }
            // allow a new request once this one has finished
            job?.invokeOnCompletion { job = null }
        }
    }

    fun renameAlbum(context: Context, albumID: String, newName: String) {
        if (job == null) {
            job = viewModelScope.launch {
                yield()
                if (!checkNetworkAndToastRes(context, R.string.album_no_network)) {
                    result.postValue(AlbumActionResult(ERROR, null, null))
                    return@launch
                }
                if (AbnormalSceneManager.getCurrentUserId() <= 0L) {
                    return@launch
                }
                result.postValue(AlbumActionResult(IN_PROGRESS, null, null))
                val response = repository.renameAlbum(albumID,newName)
                // Unlike createAlbum, other failures pass the server's own code through, so a
                // response with code 500 posts code 500; only a null response falls back to ERROR.
                result.postValue(when {
                    response?.isSuccess() == true -> {
                        AlbumActionResult(SUCCESS, null ,null)
                    }
                    response?.code == 8002001 -> AlbumActionResult(OVER_MAX,null,null)
                    else -> AlbumActionResult(response?.code ?: ERROR, null, null)
                })
            }
            // allow a new request once this one has finished
            job?.invokeOnCompletion { job = null }
        }
    }

    /**
     * Carries a result code plus, only for a successful create, the new album id and owner id.
     */
    data class AlbumActionResult(val code: Int,val AlbumId : String?,val ownerID : String?) {
        override fun toString(): String {
            return "AlbumActionResult(code=$code, AlbumId=$AlbumId, ownerID=$ownerID)"
        }
    }
}
