/*
 * Builds a fixed series of sample home albums, one after another. For each name in the shared name
 * list it creates an album, saves that index's image group as local files, reserves cloud space
 * sized to those files, uploads the files concurrently, reports the uploaded items and then
 * refreshes the album widget cards. startAutoBuild fills the names and starts at index 0. Each
 * run's completion handler starts the next index, so albums are built strictly in turn until the
 * index passes the end of the list. If a run is cancelled after space was reserved, that
 * reservation is released by owner and apply id.
 */
package com.coloros.familyguard.album.viewmodel

import android.app.Application
import android.content.Context
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.coloros.familyguard.album.R
import com.coloros.melrelio.album.card.AlbumCardProvider
import com.coloros.melrelio.album.card.CardUpdateProcessor
import com.coloros.familyguard.album.net.CloudApi
import com.coloros.melrelio.album.net.request.UploadedItem
import com.coloros.melrelio.album.net.response.AlbumItem
import com.coloros.melrelio.album.net.response.FileUploadResponse
import com.coloros.melrelio.album.net.response.RouteAndSpaceResponse
import com.coloros.melrelio.album.viewmodel.MediaInfo
import com.coloros.familyguard.album.repository.AlbumNameRepo
import com.coloros.familyguard.album.repository.AlbumSyncApi
import com.coloros.melrelio.common.base.BaseApplication
import com.coloros.familyguard.common.bean.network.BaseResponse
import com.coloros.melrelio.common.log.AppLog
import com.coloros.familyguard.common.utils.BitmapUtils
import com.coloros.melrelio.common.utils.NetworkUtils
import com.coloros.melrelio.common.utils.SellModeUtils
import com.coloros.familyguard.invite.InviteNotifyRepo
import crypto2.AES256Util
import app.album.stats.AlbumStats
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File
import java.util.UUID
import java.util.concurrent.CancellationException

class SellModeViewModel(
    application: Application,
    private val repo: AlbumSyncApi
) : AndroidViewModel(application) {

    // TODO: 先尝试用此token上传(如果成功就继续使用).失败就重新调用接口.
    private var homeShareToken: String? = null

    private val albumNameRepo = AlbumNameRepo()

    /**
     * Fetches the home share token and caches it in the field that doUpload reads first. When no
     * token comes back, no space is requested and null is returned.
     */
    private suspend fun applyRouteAndSpace(
        albumItem: AlbumItem,
        mediaList: List<MediaInfo>,
    ): BaseResponse<RouteAndSpaceResponse>? {
        homeShareToken = repo.getHomeShareToken()?.data
        var applyResult: BaseResponse<RouteAndSpaceResponse>? = null
        if (homeShareToken != null) {
            val totalSize =
                mediaList.fold(0L) { acc, md -> acc + File(md.path).length() }
            // Whole megabytes rounded down, plus one. For example, 3,500,000 bytes gives 3 + 1 =
            // 4, exactly 1 MB gives 2, and an empty list gives 1.
            val totalSizeMB = (totalSize / (1024 * 1024) + 1).toInt()
            applyResult = repo.getRouteAndSpace(
                albumItem.ownerId,
                totalSizeMB
            )
        }
        AppLog.d(TAG, "${albumItem.albumName} applyResult = $applyResult")
        return applyResult
    }

    /**
     * Does nothing when there is no reservation. An AlbumDeletedException from any upload ends the
     * batch without reporting anything.
     */
    private suspend fun uploadPhoto(
        albumItem: AlbumItem,
        applyResult: RouteAndSpaceResponse?,
        mediaList: List<MediaInfo>
    ) {
        if (applyResult == null) return
        try {
            val albumId = albumItem.albumId
            val ownerId = albumItem.ownerId
            // coroutineScope inside makeUploadDeferredList returns only after every async child
            // has finished, so the awaits below do not suspend. A child that rethrows album
            // deletion fails the scope and surfaces here.
            val uploadJobs =
                makeUploadDeferredList(mediaList, albumId, ownerId, applyResult)
            val uploadedItems = uploadJobs.map { it.await() }
            reportUploadResult(uploadedItems, albumId, applyResult)
        } catch (e: CloudApi.AlbumDeletedException) {
            AppLog.e(TAG, "makeUploadDeferredList exception ${e.message}")
        }
    }

    /**
     * An index past the end of the name list ends the chain. With no network the method returns
     * before launching, so no completion handler runs and later names are not attempted.
     */
    fun autoHomeAlbumsBuilding(familyId: String, index: Int) {
        if (index > sellModeNames.size - 1) {
            return
        }
        val albumName = sellModeNames[index]
        // The image group is picked by the same index as the album name.
        val imageUrls = SellModeUtils.getImageGroups().get(index)
        AppLog.d(TAG, "autoHomeAlbumsBuilding start $albumName")
        AlbumStats.trackAddAtlas(requireApplication())
        if (!NetworkUtils.isNetworkAvailable(requireApplication())) {
            AppLog.d(TAG, "No network")
            return
        }
        // Declared outside the launch because the completion handler reads both values to decide
        // whether to release reserved space.
        var result: BaseResponse<AlbumItem>? = null
        var applyResult: RouteAndSpaceResponse? = null
        viewModelScope.launch(Dispatchers.IO) {
            result = albumNameRepo.createAlbum(
                familyId,
                albumName,
            )
            // Called after every create attempt, whether or not it succeeded.
            InviteNotifyRepo.submitTypeTwo()
            AppLog.d(TAG, "createAlbum result = ${result?.isSuccess()}")
            if (result?.isSuccess() != true) {
                return@launch
            }
            val albumItem = result?.data ?: return@launch

            val mediaList = preparePhotos(imageUrls)

            val tempResult = applyRouteAndSpace(albumItem, mediaList)
            if (tempResult == null || !tempResult.isSuccess()) {
                return@launch
            }
            val code = tempResult.code
            // These two response codes stop the run even though the response reported success.
            if (code == 8003001 || code == 8002007) {
                return@launch
            }

            applyResult = tempResult.data
            AppLog.d(TAG, "Start upload photo")
            uploadPhoto(albumItem, applyResult, mediaList)
        }.invokeOnCompletion { ex ->
            if (ex is CancellationException) {
                AppLog.d(TAG, "CancellationException")
                // The reservation is released only when space was actually granted and the created
                // album's owner is known.
                val routeResponse = applyResult
                if (routeResponse != null) {
                    val ownerId = result?.data?.ownerId
                    if (ownerId != null) {
                        cancelApplySpace(ownerId, routeResponse.spaceApply.applyId)
                    }
                }
            }
            AppLog.d(TAG, "$albumName upload done, start next")
            // Runs on every completion, whether success, early return, failure or cancellation, so
            // the chain always moves to the next name.
            autoHomeAlbumsBuilding(familyId, index + 1)
        }
    }

    /**
     * An empty request id skips the call. The call runs in a fresh scope that is not tied to
     * viewModelScope, so it is not cancelled together with the view model.
     */
    fun cancelApplySpace(albumOwner: String, requestId: String) {
        if (requestId.isNotEmpty()) {
            CoroutineScope(Dispatchers.IO).launch {
                repo.unshareAlbum(albumOwner, requestId)
            }
        }
    }

    /**
     * Null entries are failed uploads and are dropped. If none remain, nothing is reported. Each
     * report carries a new random request id.
     */
    suspend fun reportUploadResult(
        uploadedItems: List<UploadedItem?>,
        albumId: String,
        applyResult: RouteAndSpaceResponse
    ) {
        val itemsParam = uploadedItems.filterNotNull()
        if (itemsParam.isEmpty()) {
            AppLog.e(TAG, "UploadedItems is empty")
            return
        }
        val applyId = applyResult.spaceApply.applyId
        val requestId = UUID.randomUUID().toString()
        val addResult = repo.addUploadedItems(
            albumId,
            applyId,
            requestId,
            itemsParam,
        )
        AppLog.d(TAG, "addResult: ${addResult?.isSuccess()}")
        if (addResult?.isSuccess() == true) {
            // After a successful report, every cached widget code gets a card update processed
            // with the application context.
            val providers = AlbumCardProvider.widgetCodesCache
            providers.forEach { key ->
                val appContext: Context = BaseApplication.getAppContext()
                CardUpdateProcessor(appContext, key).process()
            }
        }
    }

    /**
     * Uses the cached token when one is set. Otherwise it fetches a token for this call without
     * caching it.
     */
    suspend fun doUpload(
        index: Int, file: File, mediaInfo: MediaInfo,
        albumId: String, albumOwner: String, applyResult: RouteAndSpaceResponse, retry: Int
    ): UploadedItem? {
        val token = homeShareToken ?: repo.getHomeShareToken()?.data
        if (token == null) {
            return null
        }
        val uploadResponse = repo.uploadFile(
            mediaInfo.path,
            albumId,
            albumOwner,
            token,
            applyResult
        )
        // On this code the cached token is refreshed and the upload retried. retry starts at 0, so
        // there are at most 3 retries, which is 4 attempts in total.
        if (uploadResponse != null && uploadResponse.code == 940222 && retry < 3) {
            homeShareToken = repo.getHomeShareToken()?.data
            return doUpload(index, file, mediaInfo, albumId, albumOwner, applyResult, retry + 1)
        }

        val fileUploadResponse: FileUploadResponse = uploadResponse?.data ?: return null
        // When the server gives no MD5, it is computed from the local file.
        val md5 = fileUploadResponse.md5 ?: AES256Util.md5File(file)
        // The list index becomes the item id, and a missing height or width is reported as 0.
        return UploadedItem(
            index.toString(),
            md5,
            fileUploadResponse.key,
            mediaInfo.path,
            mediaInfo.height ?: 0,
            mediaInfo.width ?: 0,
            mediaInfo.duration,
            file.length(),
            file.lastModified(),
            mediaInfo.type
        )
    }

    /**
     * Starts one async upload per file. Any exception other than album deletion turns that file's
     * result into null, so one bad file does not stop the others.
     */
    suspend fun makeUploadDeferredList(
        fileList: List<MediaInfo>,
        albumId: String,
        ownerId: String,
        applyResult: RouteAndSpaceResponse
    ): List<Deferred<UploadedItem?>> {
        return coroutineScope {
            val jobs = fileList.mapIndexed { index, mediaInfo ->
                async {
                    try {
                        val file = File(mediaInfo.path)
                        doUpload(index, file, mediaInfo, albumId, ownerId, applyResult, 0)
                    } catch (e: Exception) {
                        // Cancellation is not logged, but it still yields null below.
                        if (e !is CancellationException) {
                            AppLog.e(TAG, "upload fail: path=$mediaInfo", e)
                        }
                        // Album deletion is rethrown so the whole batch fails and uploadPhoto
                        // skips reporting.
                        if (e is CloudApi.AlbumDeletedException) {
                            throw e
                        }
                        null
                    }
                }
            }
            jobs
        }
    }

    /**
     * Loads each URL as a bitmap and saves it locally. A file that fails to save is skipped, so
     * the result can be shorter than imageUrls and its positions can differ from the URL indices.
     */
    suspend fun preparePhotos(imageUrls: List<String>): List<MediaInfo> {
        val mediaList = mutableListOf<MediaInfo>()
        withContext(Dispatchers.IO) {
            imageUrls.mapIndexed { index, url ->
                val filename = url.substring(url.lastIndexOf("/"))
                val bmp = BitmapUtils.loadBitmap(requireApplication(), url, false)
                BitmapUtils.saveBitmapAsFile(requireApplication(), bmp, filename)?.let { file ->
                    val media = MediaInfo(
                        -1,
                        null,
                        file.absolutePath,
                        System.currentTimeMillis(),
                        file.length(),
                        null,
                        bmp.getWidth(),
                        bmp.getHeight(),
                        101,
                        0,
                        0
                    )
                    AppLog.d(TAG, "index = ${index}, path = ${media.path}")
                    mediaList.add(media)
                }
            }
        }
        return mediaList
    }

    /**
     * Refills the companion-level list with three names before starting at index 0. This keeps the
     * name indices aligned with the image groups.
     */
    fun startAutoBuild(familyId: String) {
        sellModeNames.clear()
        sellModeNames.add(requireApplication().getString(R.string.album_sell_mode_name_one))
        sellModeNames.add(requireApplication().getString(R.string.album_sell_mode_name_two))
        sellModeNames.add(requireApplication().getString(R.string.album_sell_mode_name_three))

        autoHomeAlbumsBuilding(familyId, 0)
    }

    fun requireApplication() = getApplication<Application>()

    companion object {
        private const val TAG = "SellModeViewModel"
        // Held in the companion object, so every instance shares the same list and startAutoBuild
        // on any instance replaces it.
        private val sellModeNames = mutableListOf<String>()
    }
}
