/*
 * Runs album create and rename requests through AlbumNameRepo as coroutines in viewModelScope and
 * turns each response into an AlbumActionResult code. Both methods share one currentJob slot, so a
 * call made while either kind of request is pending returns -1 at once. The slot is filled before
 * the request body runs and cleared when that coroutine completes.
 */
package com.coloros.melrelio.album.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.coloros.familyguard.account.data.SingletonRepository
import com.coloros.familyguard.album.repository.AlbumNameRepo
import com.coloros.melrelio.album.utils.AlbumDialogCreateUtils.AlbumActionResult
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.yield

/**
 * rename album or create.
 */
class AlbumNameDialogViewModel : ViewModel() {
    private val repository = AlbumNameRepo()

    /**
     * Holds the pending create or rename coroutine; non-null means a request is in flight, and
     * both methods check and set it.
     */
    private var currentJob: Deferred<AlbumActionResult>? = null

    suspend fun createAlbum(familyId: String, albumName: String): AlbumActionResult {
        // -1 while another create or rename request is still running
        return currentJob?.run {
            AlbumActionResult(-1, null, null)
        } ?: let {
            val job = viewModelScope.async {
                // yield suspends the new coroutine at its start, so the completion handler and
                // currentJob assignment below are in place before the request begins.
                yield()
                // With no stored login time (zero or below), the result is 1 and the repository is
                // never called.
                if (SingletonRepository.getInstance().readLastLoginTime() <= 0) {
                    return@async AlbumActionResult(1)
                }
                repository.createAlbum(familyId, albumName)?.let { response ->
                    if (response.isSuccess()) {
                        AlbumActionResult(0,
                            albumID = response.data?.albumId,
                            ownerID = response.data?.ownerId)
                    } else {
                        // Code 8002001 is mapped to 2; any other failure code, 8002007 included,
                        // is returned unchanged, e.g. 8002005 gives AlbumActionResult(8002005).
                        if (response.code == 8002001) {
                            AlbumActionResult(2)
                        } else if (response.code == 8002007) {
                            AlbumActionResult(8002007)
                        } else {
                            AlbumActionResult(response.code)
                        }
                    }
                } ?: AlbumActionResult(1)
            }
            // Clears the slot when the coroutine finishes, fails or is cancelled, so the next
            // request can start.
            job.invokeOnCompletion {
                currentJob = null
            }
            currentJob = job
            job.await() ?: AlbumActionResult(1)
        }
    }

    /**
     * Shares currentJob with createAlbum, so a rename is refused with -1 while a create is
     * pending, and the reverse.
     */
    suspend fun renameAlbum(albumId: String, newName: String): AlbumActionResult {
        return currentJob?.run {
            AlbumActionResult(-1)
        } ?: let {
            val job = viewModelScope.async {
                yield()
                if (SingletonRepository.getInstance().readLastLoginTime() <= 0) {
                    return@async AlbumActionResult(1)
                }
                repository.renameAlbum(albumId, newName)?.let { response ->
                    if (response.isSuccess()) {
                        // A successful rename carries no album or owner id.
                        AlbumActionResult(0, null, null)
                    } else {
                        if (response.code == 8002001) {
                            AlbumActionResult(2)
                        } else {
                            AlbumActionResult(response.code)
                        }
                    }
                } ?: AlbumActionResult(1)
            }
            job.invokeOnCompletion {
                currentJob = null
            }
            currentJob = job
            job.await() ?: AlbumActionResult(1)
        }
    }
}
