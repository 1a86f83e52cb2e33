/*
 * Backs an album's image-list screen by merging database-observed content items with the upload
 * manager's snapshot into albumPhotoList, and by running server calls for paging, renaming,
 * leaving, deleting selected images and downloading them. init must run before albumPhotoList is
 * read, because it creates the list and attaches two sources: database emissions and
 * selectedCountTrigger. Each source regenerates the list through AlbumListUtil. Selection lives in
 * checkedItems, keyed by imageId, and feeds selectedCount, downloads and deletes. An upload
 * listener is registered at construction and unregistered in onCleared; it pushes upload status
 * out and regenerates the list when the overall upload status is 1 or 3.
 */
package com.coloros.melrelio.album.viewmodel

import android.app.Application
import android.content.Context
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.coloros.familyguard.account.data.SingletonRepository
import com.coloros.melrelio.album.AlbumFileUtil
import com.coloros.melrelio.album.bean.AlbumItemUploadBean
import com.coloros.melrelio.album.bean.AlbumUploadBean
import com.coloros.melrelio.album.db.Album
import com.coloros.melrelio.album.db.AlbumContentItem
import com.coloros.melrelio.album.db.AlbumDatabase
import com.coloros.familyguard.album.manager.AlbumUploadManager
import com.coloros.melrelio.album.manager.AlbumUploadNotificationListener
import com.coloros.familyguard.album.net.CloudApi
import com.coloros.melrelio.album.net.request.PageReqVo
import com.coloros.melrelio.album.net.response.GetAlbumItemsResponse
import com.coloros.melrelio.album.net.response.PageRespVO
import com.coloros.familyguard.album.repository.AlbumMemberApi
import com.coloros.melrelio.album.utils.AlbumListUtil
import com.coloros.melrelio.common.database.AppDatabase
import com.coloros.melrelio.common.log.AppLog
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExecutorCoroutineDispatcher
import kotlinx.coroutines.Job
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.async
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ImageListViewModel(
    application: Application,
    private val imageListRepo: AlbumMemberApi
) : AndroidViewModel(application) {
    companion object {
        private const val TAG = "ImageListViewModel"
    }

    /**
     * Created only in init. As a lateinit it throws if read before init, and hasCheckedItems reads
     * it.
     */
    lateinit var albumPhotoList: MediatorLiveData<List<AlbumContentItem>>
    /**
     * Query for the current user's email and the album id from the first init call.
     * onAllUploadChange also regenerates from its latest value.
     */
    private lateinit var albumPhotoDatabaseList: LiveData<List<AlbumContentItem>>

    /**
     * Cursor from the last successful page response. While it is null, loadNextPageItems does not
     * fetch, because its check needs complete == false.
     */
    private var pageResp: PageRespVO? = null
    /**
     * Overwritten on every init call, even after inited is true, while the query and source
     * lambdas keep the id from the first call.
     */
    private var albumId: String? = null
    private var inited = false
    /**
     * Holds the in-flight merge so that a newer database emission can cancel it.
     */
    private var mergeJob: Job? = null

    val selectAll = MutableLiveData<Boolean>()

    private var selectedCountTrigger = MutableLiveData<Int>()
    val selectedCount = MutableLiveData(0)

    val loading = MutableLiveData<Boolean>()

    fun init(albumId: String) {
        this.albumId = albumId
        if (inited) {
            return
        }
        albumPhotoList = MediatorLiveData()
        //获取数据库中的相册信息
        albumPhotoDatabaseList =
            AlbumDatabase.getInstance().albumContentItemDao
                .observeContentItems(SingletonRepository.getInstance().getUserEmail(), albumId)

        //albumPhotoDatabaseList 数据库的更新
        //selectedCountTrigger 继续选择的更新
        // A newer database emission cancels the previous merge, so only the newest result is set.
        albumPhotoList.addSource(albumPhotoDatabaseList) { list ->
            mergeJob?.cancel()
            mergeJob = viewModelScope.launch {
                // Generation runs on Dispatchers.Default. The result is assigned back on
                // viewModelScope's main dispatcher, so the plain value setter is used.
                albumPhotoList.value = withContext(Dispatchers.Default) {
                    AppLog.i2(TAG, "database change")
                    // Called with the same list just before the list is generated.
                    AlbumUploadManager.updatePauseStatus(albumId, list)
                    AlbumListUtil.generateAlbumPhotoList(albumId, list, AlbumUploadManager.getUploadBeanSnapshot())
                }
            }
        }

        //监测是否有选择照片的更新
        albumPhotoList.addSource(selectedCountTrigger) {
            // Does nothing until the database has emitted at least once. Runs on Default, so it
            // uses postValue, and mergeJob does not track or cancel it.
            albumPhotoDatabaseList.value?.let { list ->
                viewModelScope.launch(Dispatchers.Default) {
                    AppLog.i2(TAG, "photo update livate data change")
                    albumPhotoList.postValue(
                        AlbumListUtil.generateAlbumPhotoList(albumId, list, AlbumUploadManager.getUploadBeanSnapshot())
                    )
                }
            }
        }
        // Set last, so a later init returns early and no source is added twice.
        inited = true
    }

    /**
     * A missing login time counts as 0 and skips the call. Only a non-empty userName replaces
     * ownerName, so an empty or null reply keeps the current name.
     */
    private suspend fun refreshOwnerInfo(ownerId: String) {
        val lastLoginTime = SingletonRepository.getInstance().lastLoginTime.value ?: 0L
        if (lastLoginTime <= 0L) {
            return
        }
        val response = imageListRepo.getMemberInfo(lastLoginTime, ownerId)
        val name = response?.userName
        if (!name.isNullOrEmpty()) {
            ownerName.value = name
        }
    }

    /**
     * Clears the upload manager's bean before fetching. pageResp changes only on success, but
     * loading is posted false either way.
     */
    fun refreshItems(albumID: String, albumOwnerId: String) {
        viewModelScope.launch {
            AlbumUploadManager.clearUploadBean()
            refreshOwnerInfo(albumOwnerId)
            val response = imageListRepo.getAlbumItems(SingletonRepository.getInstance().getUserEmail(), albumID)
            if (response != null && response.isSuccess()) {
                pageResp = (response.data as GetAlbumItemsResponse).pageResp
            }
            loading.postValue(false)
        }

    }

    fun loadNextPageItems(albumID: String, albumOwnerId: String) {
        // True only when pageResp exists and is not complete. A null or finished cursor only
        // clears loading.
        if (pageResp?.complete == false) {
            viewModelScope.launch {
                refreshOwnerInfo(albumOwnerId)
                // The next request comes from the stored response. The default PageReqVo is used
                // only if pageResp turned null after the check.
                val reqPage = pageResp?.toPageReqVO() ?: PageReqVo()
                val resultData =
                    imageListRepo.getAlbumItemsPage(SingletonRepository.getInstance().getUserEmail(),
                        albumID, reqPage)
                if (resultData != null && resultData.isSuccess()) {
                    pageResp = (resultData.data as GetAlbumItemsResponse).pageResp
                    loading.postValue(false)
                } else {
                    // loading is cleared here on failure.
                    loading.postValue(false)
                }
                // Checked whatever the success result, so this code posts authExpired after
                // loading is cleared.
                if (resultData?.code == 8002002) {
                    authExpired.postValue(true)
                }
            }
        } else {
            loading.postValue(false)
        }
    }

    /**
     * Insertion-ordered, so downloads start in selection order. Keys are imageIds, so toggling the
     * same image twice removes it.
     */
    val checkedItems = LinkedHashMap<String, AlbumContentItem>()
    fun getAlbumLiveData(albumId: String): LiveData<Album> {
        return AlbumDatabase.getInstance().albumDao
            .observeAlbum(SingletonRepository.getInstance().getUserEmail(), albumId)
    }


    fun isChecked(imageId: String): Boolean {
        return checkedItems.containsKey(imageId)
    }

    /**
     * Keeps only the selections still present. For example, checked {a,b,c} with a list of {a,c,d}
     * leaves {a,c} and posts 2.
     */
    fun retainCheckedItems(contentItems: List<AlbumContentItem>) {
        val validIds = contentItems.map { it.imageId }.toHashSet()
        val retainedItems = checkedItems.filterKeys { it in validIds }
        checkedItems.clear()
        checkedItems.putAll(retainedItems)
        selectedCount.postValue(checkedItems.size)
    }

    fun updateCheckedCount() {
        selectedCount.postValue(checkedItems.size)
    }

    fun getCheckedCount(): Int {
        return checkedItems.size
    }

    /**
     * Acts only when the value changes, and clears the selection in both directions. While
     * selectAll is still null, the first call always clears.
     */
    fun setSelectAll(isSelect: Boolean) {
        if (isSelect != selectAll.value) {
            checkedItems.clear()
            updateCheckedCount()
            selectAll.value = isSelect
        }
    }

    /**
     * A present id is removed and an absent one is added; the new count is then posted.
     */
    fun toggleItem(albumContentItem: AlbumContentItem) {
        if (checkedItems[albumContentItem.imageId] != null) {
            checkedItems.remove(albumContentItem.imageId)
        } else {
            checkedItems[albumContentItem.imageId] = albumContentItem
        }
        updateCheckedCount()
    }

    // 下载相关状态
    // (成功数, 失败数, 总数)
    val downloadResult = MutableLiveData<Triple<Int, Int, Int>?>()
    /**
     * Number of finished items, successes plus failures, not a percentage.
     */
    val downloadProgress = MutableLiveData(0)
    var downloadJob: Job? = null
    // 下载完成后的文件路径列表
    val downloadedPaths = mutableListOf<String>()

    /**
     * Cancelling the parent job also cancels its async children; the completion handler in
     * downloadItems still runs.
     */
    fun cancelDownload() {
        downloadJob?.cancel()
        downloadJob = null
    }

    fun clearDownloadResult() {
        downloadedPaths.clear()
        downloadResult.postValue(null)
    }

    /**
     * renameAlbum sets -1 while running, 0 on success, 2 for code 8002001 and 1 for any other
     * failure.
     */
    val renameResult = MutableLiveData<Int>() // 重命名结果
    val authExpired = MutableLiveData<Boolean>()
    private var refreshJob: Job? = null

    /**
     * 下载选中的图片
     */
    fun downloadItems(context: Context, albumOwner: String, albumName: String, albumId: String) {
        // Atomics because the per-item async blocks run at the same time on IO threads.
        // albumDeleted is written in the catch and read by the completion handler.
        val successCount = AtomicInteger(0)
        val failCount = AtomicInteger(0)
        var albumDeleted = false

        downloadJob = viewModelScope.launch {
            try {
                val downloadJobs = mutableListOf<Deferred<Unit>>()
                downloadProgress.value = 0

                // One async per checked item, all started before any await, so downloads run in
                // parallel. getCacheFile runs on the launching thread.
                for ((_, item) in checkedItems) {
                    val localFile = AlbumFileUtil.getCacheFile(context, item.fileId, albumId)
                    val job = async(Dispatchers.IO) {
                        val success = AlbumFileUtil.downloadImage(
                            albumOwner, item.imageOwner,
                            albumId,
                            item.imageId,
                            item.fileId,
                            item.fileSize,
                            item.md5,
                            localFile.absolutePath
                        )
                        if (success) {
                            // A download counts as a success only if it succeeds and buildFilePath
                            // returns a path. For example, 3 items with one failed download and
                            // one null path give Triple(1, 2, 3).
                            val outputPath = AlbumFileUtil.buildFilePath(localFile, albumName, item.filePath)
                            if (outputPath != null) {
                                // The list is shared across IO coroutines, so each add locks on
                                // it.
                                synchronized(downloadedPaths) { downloadedPaths.add(outputPath) }
                                successCount.incrementAndGet()
                            } else {
                                failCount.incrementAndGet()
                            }
                        } else {
                            failCount.incrementAndGet()
                        }
                        // 每完成一个更新进度
                        downloadProgress.postValue(successCount.get() + failCount.get())
                    }
                    downloadJobs.add(job)
                }

                // 等待所有下载完成
                downloadJobs.forEach { it.await() }

            } catch (e: CloudApi.AlbumDeletedException) {
                albumDeleted = true
                authExpired.postValue(true)
            }
        }.also {
            // Runs on normal completion, cancellation or failure. The total is checkedItems.size
            // at that moment, so it can differ from the number of items started.
            it.invokeOnCompletion {
                // 认证过期时不再提供下载统计
                if (!albumDeleted) {
                    downloadResult.postValue(Triple(successCount.get(), failCount.get(), checkedItems.size))
                }
                downloadJob = null
            }
        }
    }

    val deleteResult = MutableLiveData<Boolean>()
    fun deleteAlbum(albumID: String) {
        viewModelScope.launch {
            // With no login time nothing is sent and deleteResult is not set.
            val lastLoginTime = SingletonRepository.getInstance().lastLoginTime.value
            if (lastLoginTime != null) {
                val albumLeaveResponse = imageListRepo.removeMember(albumID, lastLoginTime)
                deleteResult.value = albumLeaveResponse != null && albumLeaveResponse.isSuccess()
            }
        }
    }

    val deleteSelectedResult = MutableLiveData<Boolean?>()

    /**
     * 删除选中的图片（支持全部删除和仅删除自己的）
     */
    fun deleteSelectedPictures(albumId: String, forceAll: Boolean) {
        viewModelScope.launch {
            // With forceAll, every checked item is deleted; otherwise only items whose imageOwner
            // equals the current user's email.
            val itemsToDelete = if (forceAll) {
                checkedItems.values.toList()
            } else {
                checkedItems.values.filter { it.imageOwner == SingletonRepository.getInstance().getUserEmail() }
            }

            // When the filter leaves nothing, no request is made and no result is set.
            if (itemsToDelete.isEmpty()) return@launch

            val imageIds = itemsToDelete.map { it.imageId }

            val response = imageListRepo.deleteAlbumItems(albumId, imageIds)
            // Code 8002002 posts authExpired instead of a result. A null response sets
            // deleteSelectedResult to null.
            if (response?.code == 8002002) {
                authExpired.postValue(true)
            } else {
                deleteSelectedResult.value = response?.isSuccess()
            }
        }
    }

    /**
     * Returns true when the merged photo list is non-empty; checkedItems is not consulted.
     */
    fun hasCheckedItems(): Boolean {
        return (albumPhotoList.value?.size ?: 0) > 0;
    }

    var ownerName = MutableLiveData<String>()
        private set

    /**
     * Reads the local family-member table on IO. A missing member posts an empty string, which
     * replaces any earlier name.
     */
    fun initAlbumOwnerName(context: Context, ownerId: String) {
        viewModelScope.launch(Dispatchers.IO) {
            val ov = AppDatabase.getDatabase(context.applicationContext).familyMemberDao().findByUserId(ownerId)
            ownerName.postValue(ov?.userName ?: "")
        }
    }

    fun renameAlbum(albumID: String, newName: String) {
        // refreshJob tracks the running rename and is cleared when it completes.
        refreshJob = viewModelScope.launch {
            renameResult.value = -1
            val resultData = imageListRepo.renameAlbum(albumID, newName)
            if (resultData?.code == 8002002) {
                authExpired.postValue(true)
            } else {
                renameResult.value = if (resultData != null && resultData.isSuccess()) {
                    0
                } else if (resultData?.code == 8002001) {
                    2
                } else {
                    1
                }
            }
        }.also { it.invokeOnCompletion { refreshJob = null } }
    }

    /**
     * 图片上传相关的动作
     */
    var uploadStatus = MutableLiveData(AlbumUploadManager.getUploadBeanSnapshot())
        private set
    var singleUploadStatus = MutableLiveData<AlbumItemUploadBean?>()
        private set
    /**
     * A single thread keeps singleUploadStatus posts in launch order. It is closed in onCleared.
     */
    private var dispatcher: ExecutorCoroutineDispatcher? =
        Executors.newFixedThreadPool(1).asCoroutineDispatcher()

    /**
     * Unregistering stops the shared manager from calling into this cleared model.
     */
    override fun onCleared() {
        AlbumUploadManager.unregisterUploadListener(uploadListener)
        dispatcher?.close()
    }

    private val uploadListener: AlbumUploadNotificationListener =
        object : AlbumUploadNotificationListener {
            // Only single status 2 is forwarded, through the single-thread dispatcher.
            // uploadStatus is posted only when the snapshot is not null.
            override suspend fun onSingleUploadChange(bean: AlbumItemUploadBean) {
                val albumUploadBean = AlbumUploadManager.getUploadBeanSnapshot()
                AppLog.d(TAG,
                    "onSingleUploadChange [${bean.singleUploadStatusCode}] all :[${albumUploadBean?.allUploadStatusCode}]")
                if (bean.singleUploadStatusCode == 2) {
                    dispatcher?.let {
                        viewModelScope.launch(it) {
                            singleUploadStatus.postValue(bean)
                        }
                    }
                }

                if (albumUploadBean != null) {
                    uploadStatus.postValue(albumUploadBean)
                }
            }

            override suspend fun onAllUploadChange(bean: AlbumUploadBean) {
                // The list is regenerated only for overall codes 1 and 3, but uploadStatus is
                // posted for every code.
                if (bean.allUploadStatusCode == 1 ||
                    bean.allUploadStatusCode == 3
                ) {
                    albumPhotoDatabaseList.value?.apply {
                        AppLog.i2(TAG, "onAllUploadChange")
                        albumId?.let { id ->
                            AlbumListUtil.generateAlbumPhotoList(id, this, AlbumUploadManager.getUploadBeanSnapshot())
                                .also {
                                    // Generation runs in the listener's calling context; only the
                                    // assignment switches to Main.
                                    withContext(Dispatchers.Main) {
                                        albumPhotoList.value = it
                                    }
                                }
                        }
                    }
                }
                uploadStatus.postValue(bean)
            }
        }

    /**
     * Runs after the property initializers above it, so uploadListener and ownerName exist when
     * callbacks can first arrive.
     */
    init {
        AlbumUploadManager.registerUploadListener(uploadListener)
    }

}
