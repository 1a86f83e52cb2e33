/*
 * Backs an image browser for one album by observing the album's content items in the database and
 * merging each emission with the upload manager's snapshot into albumPhotoList. Every
 * position-based method reads that list, so initDataBaseItems must first run with a non-null album
 * id, because albumPhotoList is lateinit. Download state is kept per fileId in three maps of
 * LiveData, so repeated requests for one file share a single status object. Results reach the UI
 * through MutableLiveData fields, mostly posted from IO coroutines, and an AlbumDeletedException
 * or delete code 8002002 sets errorState instead.
 */
package com.coloros.melrelio.album.viewmodel

import android.app.Application
import android.content.Context
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.util.RsaEncryptor
import com.coloros.familyguard.account.data.AccountDataSource
import com.coloros.melrelio.album.AlbumFileRepository
import com.coloros.melrelio.album.R
import com.coloros.melrelio.album.adapter.ImageBrowserAdapter
import com.coloros.melrelio.album.db.Album
import com.coloros.melrelio.album.db.AlbumContentItem
import com.coloros.melrelio.album.db.AlbumDatabase
import com.coloros.melrelio.album.db.getMediaType
import com.coloros.familyguard.album.manager.AlbumUploadManager
import com.coloros.familyguard.album.net.CloudApi
import com.coloros.familyguard.album.repository.AlbumMemberApi
import com.coloros.familyguard.album.repository.FamilyInfoProvider
import com.coloros.familyguard.album.repository.ImageDetailRepository
import com.coloros.melrelio.album.utils.AlbumListUtil
import com.coloros.melrelio.album.utils.TimeFormatter
import com.coloros.melrelio.common.database.AppDatabase
import com.coloros.melrelio.common.log.AppLog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Album and member data are scoped by familyInfoProvider.userId in the database queries and by
 * familyInfoProvider.familyId in the member lookup.
 */
class ImageDetailViewModel(  application: Application,  private val memberRepository: AccountDataSource,  private val imageDetailRepo: ImageDetailRepository,  private val albumDatabase: AlbumDatabase,  private val familyInfoProvider: FamilyInfoProvider,  private val albumFileUtil: AlbumFileRepository,  private val imageListRepo: AlbumMemberApi) : AndroidViewModel(application) {
    /**
     * The three states are singletons compared by identity, and Failed is the only state that lets
     * downloadItem or downloadThumb start a new request for a file that already has an entry.
     */
    sealed class DownloadStatus
    object Downloading : DownloadStatus()
    object Success : DownloadStatus()
    object Failed : DownloadStatus()

    /*
    * 此事件处理主要处理下载原文件
    * */
    val downloadingItems = mutableMapOf<String, MutableLiveData<DownloadStatus>>()
    /*
    * 下载缩略的事件处理
    * */
    private val thumbDownloads = mutableMapOf<String, MutableLiveData<DownloadStatus>>()
    /**
     * Used only by saveToSdCard through getFileStatus, so a download started by downloadItem does
     * not trigger the Downloading guard in saveToSdCard.
     */
    private val fileStatuses = mutableMapOf<String, MutableLiveData<DownloadStatus>>()
    val uploaderText = MutableLiveData<String>()
    /**
     * Posts 1 when the image was fetched and a save path was built, and 2 on any failure or
     * missing input.
     */
    val saveResult = MutableLiveData<Int>()
    val loading = MutableLiveData<Boolean>()
    val selfUploaded = MutableLiveData<Boolean>(true) // 是否由本人上传的图片
    /**
     * Set to the imageId after a successful downloadItem and to an empty string after a failed
     * one.
     */
    val lastImageId = MutableLiveData<String>() // 上次下载的图片ID

    /**
     * imageOwner and albumId are read by saveToSdCard, which fails with result 2 if either is
     * still null.
     */
    val imageOwner = MutableLiveData<String>()
    val albumId = MutableLiveData<String>()
    /**
     * Posted by deleteCurrentPage with the index the browser should show after a removal.
     */
    val currentPage = MutableLiveData<Int>()
    /**
     * Receives response.isSuccess() from deleteImageItem.
     */
    val deleteFailed = MutableLiveData<Boolean>()
    val errorState = MutableLiveData<Boolean>()
    val savedPath = MutableLiveData<String>()
    // Whether the shown item was just deleted (the browser sets and reads it).
    val isDelete = MutableLiveData<Boolean>()

    /**
     * Guards initDataBaseItems so the mediator gets its database source only once.
     */
    private var initialized = false
    /**
     * Accessing this before initDataBaseItems runs with a non-null id throws
     * UninitializedPropertyAccessException.
     */
    lateinit var albumPhotoList: MediatorLiveData<List<AlbumContentItem>>

    // Get status with fileId
    fun getFileStatus(fileId: String): MutableLiveData<DownloadStatus> {
        // getOrPut gives every caller the same LiveData for a fileId, so a status posted by one
        // save is seen by the next one.
        return fileStatuses.getOrPut(fileId) { MutableLiveData<DownloadStatus>() }
    }

    private lateinit var albumPhotoDatabaseList: LiveData<List<AlbumContentItem>>

    /**
     * Kept so onAlbumChanged can cancel a merge that is still running.
     */
    private var albumMergeJob: Job? = null

    companion object {
        // Each database emission is merged with the current upload snapshot off the main thread.
        // A newer emission cancels the previous merge, so only the newest result is set.
        private fun onAlbumChanged(model: ImageDetailViewModel, albumId: String, list: List<AlbumContentItem>) {
            model.albumMergeJob?.cancel()
            model.albumMergeJob = model.viewModelScope.launch {
                val itemList = withContext(Dispatchers.Default) {
                    AppLog.i2("ImageDetailViewModel", "database change")
                    val bean = AlbumUploadManager.getUploadBeanSnapshot()
                    AlbumListUtil.generateAlbumPhotoList(albumId, list, bean, true)
                }
                // viewModelScope runs on the main dispatcher, so the value is set directly rather
                // than posted.
                model.albumPhotoList.value = itemList
            }
        }
    }

    /**
     * Runs once per view model, and the flag is set only for a non-null albumId, so a later call
     * with a valid id still initializes albumPhotoList.
     */
    fun initDataBaseItems(albumId: String?) {
        if (initialized) return
        albumId?.let {
            initialized = true

            albumPhotoList = MediatorLiveData()
            albumPhotoDatabaseList = albumDatabase.albumContentItemDao.observeContentItems(familyInfoProvider.userId, it)
            // A MediatorLiveData observes its sources only while it has active observers, so
            // merges run only while the UI observes albumPhotoList.
            albumPhotoList.addSource(albumPhotoDatabaseList) { list ->
                onAlbumChanged(this@ImageDetailViewModel, it, list)
            }
        }
    }

    suspend fun cached(context: Context, position: Int): Boolean {
        // Returns false only when the list is null. An out-of-range position throws from get.
        val item = albumPhotoList.value?.get(position) ?: return false
        // The item counts as cached when getRemoteUrl returns a non-empty string.
        return !albumFileUtil.getRemoteUrl(
            context,
            item.fileId,
            item.albumId,
            item.fileSize,
            item.md5
        ).isNullOrEmpty()
    }

    fun deleteCurrentPage(position: Int, adapter: ImageBrowserAdapter?) {
        // The cast fails, and nothing happens, unless the list is a MutableList at runtime. A
        // successful removal changes the list in place without setting albumPhotoList.value, so
        // only the adapter learns of it.
        val items = albumPhotoList.value as? MutableList<AlbumContentItem>
        items?.let {
            if (position < it.size) {
                it.removeAt(position)

                adapter?.setItems(it) ?: AppLog.d("ImgBaseActivity", "deleteCurrentPage adapter is null")
            }

            // Moves back one page when the last item was removed. For example, with 5 items,
            // deleting position 4 leaves 4 and posts 3, while deleting position 2 posts 2.
            // Removing the only item posts -1.
            if (position == it.size) {
                currentPage.postValue(position - 1)
            } else {
                currentPage.postValue(position)
            }
        }
    }

    fun downloadItem(
        context: Context,
        albumOwner: String,
        albumContentItem: AlbumContentItem,
    ): LiveData<DownloadStatus> {
        val fileId = albumContentItem.fileId
        val current = downloadingItems[fileId]
        // Only start a new download when none exists yet or the last one failed.
        if (current != null && current.value != Failed) {
            return current
        }
        val newStatus = MutableLiveData<DownloadStatus>(Downloading)
        // The entry is stored before the coroutine starts, so a second call for this fileId
        // returns this Downloading LiveData instead of starting another request.
        downloadingItems[fileId] = newStatus
        viewModelScope.launch {
            val cacheFile =
                albumFileUtil.getCacheFile(
                    context,
                    albumContentItem.fileId,
                    albumContentItem.albumId
                )
            // The cache file is resolved on the main dispatcher, and the network download runs in
            // a child coroutine on IO.
            launch(Dispatchers.IO) {
                try {
                    val success = albumFileUtil.downloadImage(
                        albumOwner,
                        albumContentItem.imageOwner,
                        albumContentItem.albumId,
                        albumContentItem.imageId,
                        albumContentItem.fileId,
                        albumContentItem.fileSize,
                        albumContentItem.md5,
                        cacheFile.absolutePath
                    )
                    if (success) {
                        newStatus.postValue(Success)
                        lastImageId.postValue(albumContentItem.imageId)
                    } else {
                        newStatus.postValue(Failed)
                        AppLog.d("ImgBrowserFragmentLog", "download fail")
                        lastImageId.postValue("")
                    }
                } catch (error: CloudApi.AlbumDeletedException) {
                    errorState.postValue(true)
                }
            }
        }
        return newStatus
    }

    fun downloadThumb(
        context: Context,
        albumOwner: String,
        albumContentItem: AlbumContentItem,
    ): LiveData<DownloadStatus> {
        val fileId = albumContentItem.fileId
        val current = thumbDownloads[fileId]
        if (current != null && current.value != Failed) {
            return current
        }
        val live = MutableLiveData<DownloadStatus>(Downloading)
        thumbDownloads[albumContentItem.fileId] = live
        viewModelScope.launch(Dispatchers.IO) {
            try {
                // The call's Boolean result alone decides the status. It is given the thumb
                // directory for this fileId and the item's media type.
                val success = albumFileUtil.uploadImage(
                    albumOwner,
                    albumContentItem.imageOwner,
                    albumContentItem.albumId,
                    albumContentItem.fileId,
                    albumContentItem.imageId,
                    albumFileUtil.getThumbDir(context, albumContentItem.fileId).absolutePath,
                    albumContentItem.getMediaType()
                )
                if (success) {
                    live.postValue(Success)
                } else {
                    live.postValue(Failed)
                }
            } catch (error: CloudApi.AlbumDeletedException) {
                errorState.postValue(true)
            }
        }
        return live
    }

    fun formatUploadTime(context: Context, position: Int): String? {
        // A null list passes a null uploadTime to formatDateTime.
        val uploadTime = albumPhotoList.value?.get(position)?.uploadTime
        return TimeFormatter.formatDateTime(context, uploadTime)
    }

    fun getAlbum(albumId: String): LiveData<Album> {
        // The returned LiveData is scoped to the current userId, and a new one is created on each
        // call.
        return albumDatabase.albumDao
            .observeAlbum(familyInfoProvider.userId, albumId)
    }

    fun getItem(position: Int): AlbumContentItem? {
        return albumPhotoList.value?.get(position)
    }

    fun refreshItems(albumID: String) {
        viewModelScope.launch {
            // The upload snapshot is cleared before the fetch, so onAlbumChanged merges afterwards
            // use a snapshot taken after the clear.
            AlbumUploadManager.clearUploadBean()
            imageListRepo.getAlbumItems(familyInfoProvider.userId, albumID)
        }
    }

    fun saveToSdCard(context: Context, currentPosition: Int) {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                val albumPhotoItem = albumPhotoList.value?.get(currentPosition)
                val ownerValue = imageOwner.value
                val albumIdValue = albumId.value
                // Any missing input ends the save with result 2, and no file status is touched.
                if (albumPhotoItem == null || ownerValue == null || albumIdValue == null) {
                    saveResult.postValue(2) // Save to album is failed
                    return@launch
                }

                val fileStatus = getFileStatus(albumPhotoItem.fileId)

                // Avoid another downloading task is processing.
                if (fileStatus.value == Downloading) {
                    return@launch
                }

                // A non-null url is taken as the file already being available, so success is true
                // without a download.
                val url = albumFileUtil.getRemoteUrl(
                    context,
                    albumPhotoItem.fileId,
                    albumPhotoItem.albumId,
                    albumPhotoItem.fileSize,
                    albumPhotoItem.md5
                )

                val cacheFile = albumFileUtil.getCacheFile(
                    context,
                    albumPhotoItem.fileId,
                    albumPhotoItem.albumId
                )

                val success = if (url == null) {
                    // 3 * 1024 * 1024 is 3,145,728 bytes. A 2 MB file therefore downloads without
                    // posting Downloading, and its status goes straight to Success or Failed.
                    if (albumPhotoItem.fileSize >= 3 * 1024 * 1024) {
                        // Only show progress bar when downloading big size img.
                        fileStatus.postValue(Downloading)
                    }
                    albumFileUtil.downloadImage(
                        ownerValue,
                        albumPhotoItem.imageOwner,
                        albumPhotoItem.albumId,
                        albumPhotoItem.imageId,
                        albumPhotoItem.fileId,
                        albumPhotoItem.fileSize,
                        albumPhotoItem.md5,
                        cacheFile.absolutePath
                    )
                } else {
                    true
                }
                // savedPath is posted whenever a path is built, even when the download failed.
                val savePath =
                    albumFileUtil.buildFilePath(cacheFile, albumIdValue, albumPhotoItem.filePath)
                savePath?.let { savedPath.postValue(it) }

                if (success && savePath != null) {
                    // Successfully downloaded
                    fileStatus.postValue(Success)
                    saveResult.postValue(1)
                } else {
                    // Failed to load or save img
                    fileStatus.postValue(Failed)
                    saveResult.postValue(2)
                }
            } catch (error: CloudApi.AlbumDeletedException) {
                errorState.postValue(true)
            }
        }
    }

    fun checkButtonStatus(position: Int) {
        viewModelScope.launch(Dispatchers.IO) {
            val familyInfo = familyInfoProvider.familyId
            // A familyId of 0 ends the check without a fetch, leaving selfUploaded at its last
            // value, which starts as true.
            if (familyInfo == 0L) return@launch
            memberRepository.fetchFamilyMembers(familyInfo)
                ?.forEach { ov ->
                    val contentOwner = albumPhotoList.value?.get(position)?.imageOwner
                    // Only the member flagged as self posts a value. If the fetch returns null or
                    // has no self entry, selfUploaded is left unchanged.
                    if (ov.isSelf) {
                        // Check if the image owner is the same user of current member.
                        val status = ov.userId == contentOwner
                        selfUploaded.postValue(status)
                    }
                }
        }
    }

    fun deleteImageItem(atlasId: String?, globalId: String?) {
        // A missing id sends no request and posts nothing.
        if (atlasId == null || globalId == null) {
            return
        }
        viewModelScope.launch(Dispatchers.IO) {
            // The request takes a set of ids, and here it always holds the single globalId.
            val items = mutableSetOf<String>().apply {
                add(globalId)
            }
            val response = imageDetailRepo.deleteImageItem(atlasId, items)
            // A null response posts neither errorState nor deleteFailed.
            if (response != null) {
                // This response code is handled like a deleted album and sets errorState instead
                // of reporting the delete result.
                if (response.code == 8002002) {
                    errorState.postValue(true)
                } else {
                    deleteFailed.postValue(response.isSuccess())
                }
            }
        }
    }

    fun getCurrentImageUploader(context: Context, position: Int) {
        viewModelScope.launch(Dispatchers.IO) {
            val item = albumPhotoList.value?.get(position)
            val ownerValue = item?.imageOwner
            val uploadTime = item?.uploadTime
            // A null owner gives an empty description, and an owner not found in the member table
            // gives the format string with an empty name.
            val description = ownerValue?.let {
                context.getString(
                    R.string.fg_album_item_upload,
                    AppDatabase.getInstance(context).familyMemberDao.findByUserId(it)?.userName ?: ""
                )
            } ?: ""
            // The owner id is logged only in the form returned by RsaEncryptor.encryptData.
            AppLog.i2(
                "ImageDetailViewModel",
                "getCurrentImageUploader $position $description ${RsaEncryptor.encryptData(ownerValue)}"
            )
            // The text is the formatted upload date, two spaces, then the description. It is
            // posted even when both parts are empty.
            uploaderText.postValue("${TimeFormatter.formatDate(uploadTime)}  $description")
        }
    }
}
