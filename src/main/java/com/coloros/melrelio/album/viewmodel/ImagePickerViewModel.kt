/*
 * Backs a media picker screen by reading the device media store on IO coroutines. On creation it
 * builds an album list with thumbnails, starting with an all-media album and merging video buckets
 * and then image buckets into it. queryAlbum later fills the shared mediaList with the images and
 * videos of one album, or of all of them. Every ImagePagingSource that the pagingFlow factory
 * builds reads that same list, so queryAlbum refills it in place and then invalidates the current
 * source to make paging reload. uploadFiles registers a listener that turns overall upload status
 * into uploadState, and onCleared removes that listener.
 */
package com.coloros.melrelio.album.viewmodel

import android.app.Application
import android.content.ContentResolver
import android.database.Cursor
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.MediaPlayer
import android.net.Uri
import android.provider.MediaStore
import android.text.TextUtils
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.cachedIn
import com.coloros.melrelio.album.AlbumFileUtil
import com.coloros.melrelio.album.R
import com.coloros.melrelio.album.bean.AlbumItemUploadBean
import com.coloros.melrelio.album.bean.AlbumUploadBean
import com.coloros.melrelio.album.bean.AlbumUploadFiles
import com.coloros.familyguard.album.manager.AlbumUploadManager
import com.coloros.melrelio.album.manager.AlbumUploadNotificationListener
import com.coloros.melrelio.album.net.response.PaymentInfoResponse
import com.coloros.familyguard.album.repository.PaymentInfoApi
import com.coloros.familyguard.common.extension.applicationContext
import com.coloros.melrelio.common.log.AppLog
import com.coloros.melrelio.common.utils.OsUtils
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File

/**
 * repo is stored as repository and is used only by getPaymentPageInfo.
 */
class ImagePickerViewModel(application: Application, repo: PaymentInfoApi) : AndroidViewModel(application) {

    /**
     * Upload state posted to uploadState, with extra defaulting to 0 when it is not given.
     */
    open class UploadState2(val code: Int, val resultCode: Int, val extra: Int = 0)

    /**
     * These singletons are posted by uploadListener: UploadRunning for overall status 1, and
     * UploadFailed or UploadInterrupted for status 5 with result code 2 or 4.
     */
    object UploadRunning : UploadState2(1, 0, 0)
    object UploadFailed : UploadState2(-1, -1)
    object UploadInterrupted : UploadState2(0, 0, 8002007)

    /**
     * Local data paging source for all image and video medias
     */
    private var pagingSource: ImagePagingSource? = null
    /**
     * Stays false until the first queryAlbum finishes. Until then the paging callbacks post
     * neither photoReady nor pageLoading.
     */
    private var albumLoaded: Boolean = false

    private val repository: PaymentInfoApi = repo

    private val contentResolver: ContentResolver = getApplication<Application>().contentResolver

    /** media data source provided to the paging source currently */
    private var mediaList: MutableList<MediaInfo> = mutableListOf()
    var mediaMap: MutableMap<String, MediaInfo> = mutableMapOf()
        private set
    private val isLoading = MutableLiveData(false)
    /**
     * Holds null after clearUploadState, otherwise the last state that uploadListener posted.
     */
    val uploadState = MutableLiveData<UploadState2?>()
    val photoReady = MutableLiveData<Boolean>()
    val pageLoading = MutableLiveData<Boolean>()

    /**
     * Pages over mediaList with 20-item pages, a first load of 60 items and at most 140 items
     * held. cachedIn keeps loaded pages for the ViewModel's lifetime. Each invalidation calls the
     * factory again, which builds a new source over the same list and stores it in pagingSource so
     * queryAlbum can invalidate it.
     */
    val pagingFlow: Flow<PagingData<MediaInfo>> = Pager(
        config = PagingConfig(
            pageSize = 20,
            prefetchDistance = 40,
            enablePlaceholders = true,
            initialLoadSize = 60,
            maxSize = 140
        ),
        pagingSourceFactory = {
            val source = ImagePagingSource(applicationContext(), mediaList, viewModelScope, {
                // Posts readiness only after albumLoaded, and skips the post when photoReady
                // already holds true.
                if (albumLoaded && photoReady.value != true) {
                    photoReady.postValue(true)
                }
            }, { loading ->
                if (albumLoaded) {
                    // Loading changes are forwarded only once an album query has completed.
                    pageLoading.postValue(loading)
                }
            })
            pagingSource = source
            source
        }
    ).flow.cachedIn(viewModelScope)

    /**
     * Posted once by init, after every thumbnail decode has been awaited.
     */
    var albumList = MutableLiveData<List<AlbumItem2>>()
        private set

    var selectedKeys = mutableSetOf<String>()
        private set

    /**
     * Starts true, and queryAlbum sets it to true again on the main thread after swapping in new
     * media.
     */
    var queryComplete = MutableLiveData(true)
        private set

    private val uploadListener = object : AlbumUploadNotificationListener {
        override suspend fun onSingleUploadChange(bean: AlbumItemUploadBean) {
            AppLog.i2("ImagePickerViewModel", "onSingleUploadChange")
        }

        override suspend fun onAllUploadChange(bean: AlbumUploadBean) {
            AppLog.i2("ImagePickerViewModel", "onAllUploadChange")
            // Status 5 posts a failure for result 2 and an interruption for result 4, and nothing
            // for other result codes. Status 1 posts running, and any other status is ignored.
            if (bean.allUploadStatusCode == 5) {
                if (bean.allUploadResultCode == 2) {
                    uploadState.postValue(UploadFailed)
                }
                if (bean.allUploadResultCode == 4) {
                    uploadState.postValue(UploadInterrupted)
                }
            } else if (bean.allUploadStatusCode == 1) {
                uploadState.postValue(UploadRunning)
            }
        }
    }

    init {
        // Runs on IO because both bucket loaders query the content resolver and check image files.
        // The all-media album is added first so it stays at index 0, ahead of every bucket album.
        viewModelScope.launch(Dispatchers.IO) {
            val started = System.currentTimeMillis()
            val albums = mutableListOf<AlbumItem2>()
            val recent = AlbumItem2(
                getApplication<Application>().getString(R.string.album_all_photo), 0, 0, "", null, true
            )
            albums.add(recent)

            val bucketMap = mutableMapOf<String, AlbumItem2>()
            val thumbTaskMap = mutableMapOf<String, Deferred<Bitmap?>>()
            // Videos are scanned before images, so video-only buckets come before image-only ones
            // in the list. bucketMap is shared between the two calls so that a bucket holding both
            // kinds becomes a single album.
            loadVideoBuckets(albums, recent, bucketMap)
            loadImageBuckets(albums, recent, bucketMap)
            // create async tasks
            albums.forEach { album ->
                val task = async(Dispatchers.IO) {
                    AlbumFileUtil.decodeLocalThumb(applicationContext(), album.thumbPath, album.size)
                }
                thumbTaskMap[album.name] = task
            }
            // wait for thumb generation
            albums.forEach { album ->
                album.thumb = thumbTaskMap[album.name]?.await()
            }
            // postValue is used because this coroutine runs on IO rather than the main thread.
            albumList.postValue(albums)
            AppLog.d(
                "ImagePickerViewModel",
                "init album list cost ${System.currentTimeMillis() - started} with ${albums.size} items"
            )
        }
    }

    /**
     * Loads photo albums from image storage and updates the recent album with the newest photo.
     */
    private fun loadImageBuckets(albums: MutableList<AlbumItem2>, recent: AlbumItem2, bucketMap: MutableMap<String, AlbumItem2>) {
        // When storage is not mounted, albums keeps only what the video pass added.
        if (!AlbumFileUtil.isExternalStorageMounted()) return
        contentResolver.query(
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI, imageProjection, null, null, null
        )?.use { cursor ->
            val indexName = cursor.getColumnIndex(MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME)
            val indexData = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA)
            val indexModifyTime = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATE_MODIFIED)
            val indexHeight = cursor.getColumnIndex(MediaStore.Images.ImageColumns.HEIGHT)
            val indexWidth = cursor.getColumnIndex(MediaStore.Images.ImageColumns.WIDTH)
            while (cursor.moveToNext()) {
                val thumbPath = cursor.getString(indexData)
                val height = cursor.getInt(indexHeight)
                val width = cursor.getInt(indexWidth)
                // Rows that fail the check are skipped before they count toward any album.
                val valid = isValidImage(width, height, thumbPath)
                if (!valid) {
                    continue
                }
                val name = cursor.getString(indexName) ?: ""
                val timeStamp = cursor.getLong(indexModifyTime)
                // for "recent" album
                if (recent.size < timeStamp) {
                    recent.size = timeStamp
                    recent.thumbPath = thumbPath
                }
                // for other albums
                val album = bucketMap[name] ?: AlbumItem2(name, 0, timeStamp, thumbPath, null).also {
                    bucketMap[name] = it
                    albums.add(it)
                }
                if (album.size < timeStamp) {
                    album.thumbPath = thumbPath
                    album.size = timeStamp
                }
                // timestamp works as a counter here: each valid image adds one to both its bucket
                // and the all-media album.
                recent.timestamp += 1
                album.timestamp += 1
            }
        }
    }

    /**
     * Reads only the file header (inJustDecodeBounds) when the media store reports a zero
     * dimension, so no pixels are decoded. A file that cannot be read leaves outWidth and
     * outHeight non-positive, which makes the result false.
     */
    private fun isValidImage(imageWidth: Int, imageHeight: Int, path: String): Boolean {
        var width = imageWidth
        var height = imageHeight
        if (width == 0 || height == 0) {
            val options = BitmapFactory.Options()
            options.inJustDecodeBounds = true
            BitmapFactory.decodeFile(path, options)
            width = options.outWidth
            height = options.outHeight
            AppLog.d("ImagePickerViewModel", "isSupportImage w:$imageWidth h:$imageHeight")
        }
        AppLog.d("ImagePickerViewModel", "isSupportImage path:$path width:$width height:$height")
        // An image is valid only when both dimensions are positive and AlbumFileUtil accepts the
        // path.
        return width > 0 && height > 0 && AlbumFileUtil.isSupportedImage(path)
    }

    /**
     * Appends valid images as type 101. use closes the cursor on every path, including the early
     * return for an empty cursor.
     */
    private fun collectImages(cursorImage: Cursor?, sourceList: MutableList<MediaInfo>) {
        if (cursorImage == null) return
        cursorImage.use { cursor ->
            AppLog.i2("ImagePickerViewModel", "queryImages count:${cursor.count}")
            if (cursor.count <= 0) return
            val indexId = cursor.getColumnIndex(MediaStore.Images.ImageColumns._ID)
            val indexData = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA)
            val indexModifyTime = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATE_MODIFIED)
            val indexHeight = cursor.getColumnIndex(MediaStore.Images.ImageColumns.HEIGHT)
            val indexWidth = cursor.getColumnIndex(MediaStore.Images.ImageColumns.WIDTH)
            val indexSize = cursor.getColumnIndex(MediaStore.Images.ImageColumns.SIZE)
            // ORIENTATION is only in the projection on Q and above. Elsewhere, -1 marks the column
            // as absent and orientation stays 0.
            val indexOrientation = if (OsUtils.isAboveQ) {
                cursor.getColumnIndex(MediaStore.Images.ImageColumns.ORIENTATION)
            } else {
                -1
            }
            while (cursor.moveToNext()) {
                val path = cursor.getString(indexData)
                val width = cursor.getInt(indexWidth)
                val height = cursor.getInt(indexHeight)
                var orientation = 0
                // add orientation
                if (OsUtils.isAboveQ && indexOrientation > -1) {
                    orientation = cursor.getInt(indexOrientation)
                }
                AppLog.d("ImagePickerViewModel", "queryImages orientation:$orientation")
                val valid = isValidImage(width, height, path)
                if (valid) {
                    val info = MediaInfo(
                        id = cursor.getLong(indexId),
                        null,
                        path = path,
                        modifyTime = cursor.getLong(indexModifyTime),
                        size = cursor.getLong(indexSize),
                        duration = null,
                        width = width,
                        height = height,
                        type = 101,
                        orientation = orientation
                    )
                    sourceList.add(info)
                }
            }
        }
    }

    /**
     * Appends videos as type 103. Each row's dimensions and duration come from the store, or from
     * the file when the store has a zero.
     */
    private fun collectVideos(cursorVideo: Cursor?, sourceList: MutableList<MediaInfo>) {
        if (cursorVideo == null) return
        cursorVideo.use { cursor ->
            val indexId = cursor.getColumnIndex(MediaStore.Video.VideoColumns._ID)
            val indexData = cursor.getColumnIndex(MediaStore.Video.VideoColumns.DATA)
            val indexModifyTime = cursor.getColumnIndex(MediaStore.Video.VideoColumns.DATE_MODIFIED)
            val indexHeight = cursor.getColumnIndex(MediaStore.Video.VideoColumns.HEIGHT)
            val indexWidth = cursor.getColumnIndex(MediaStore.Video.VideoColumns.WIDTH)
            val indexSize = cursor.getColumnIndex(MediaStore.Video.VideoColumns.SIZE)
            val indexDuration = cursor.getColumnIndex(MediaStore.Video.VideoColumns.DURATION)
            AppLog.i2("ImagePickerViewModel", "queryVideos count:${cursor.count}")
            while (cursor.moveToNext()) {
                val info = MediaInfo(
                    id = cursor.getLong(indexId),
                    null,
                    path = cursor.getString(indexData),
                    modifyTime = cursor.getLong(indexModifyTime),
                    size = cursor.getLong(indexSize),
                    duration = cursor.getLong(indexDuration),
                    width = cursor.getInt(indexWidth),
                    height = cursor.getInt(indexHeight),
                    type = 103,
                    orientation = 0
                )
                // width, height or duration missing in media store, read them from the file
                if (info.duration == 0L || info.width == 0 || info.height == 0) {
                    try {
                        // MediaPlayer.create returns null when the file cannot be opened. The
                        // store values then stay unchanged, and the check below drops the row. An
                        // exception is logged and handled the same way.
                        val mp = MediaPlayer.create(getApplication(), Uri.fromFile(File(info.path)))
                        if (mp != null) {
                            info.duration = mp.duration.toLong()
                            info.width = mp.videoWidth
                            info.height = mp.videoHeight
                            mp.release()
                        }
                    } catch (e: Exception) {
                        AppLog.e("ImagePickerViewModel", "decode video error:${e.message}")
                    }
                }
                // A video is kept only when duration, width and height are all non-zero after the
                // fallback.
                if (info.duration != 0L && info.width != 0 && info.height != 0) {
                    sourceList.add(info)
                }
            }
        }
    }

    /**
     * Queries image and video cursors from media store, for all media
     * or only for the bucket of the given album.
     */
    private fun queryMediaCursors(album: AlbumItem2?): Pair<Cursor?, Cursor?> {
        /* check if space is enable to query storage media info */
        val enabled = AlbumFileUtil.isExternalStorageMounted()
        // Both cursors are owned by the caller. collectImages and collectVideos close them through
        // use.
        AppLog.i2("ImagePickerViewModel", "getMediaCursorPair has storage: $enabled")
        if (!enabled) {
            return null to null
        }

        // A null album, or one with isSelected set, queries every image and every video with no
        // selection.
        return if (album == null || album.isSelected) {
            contentResolver.query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, imageProjection, null, null, null
            ) to contentResolver.query(
                MediaStore.Video.Media.EXTERNAL_CONTENT_URI, videoProjection, null, null, null
            ).also {
                AppLog.i2("ImagePickerViewModel", "getMediaCursorPair query when album null")
            }
        } else {
            // Query mediastore with album name accurately
            if (TextUtils.isEmpty(album.name)) {
                contentResolver.query(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, imageProjection,
                    MediaStore.Files.FileColumns.BUCKET_DISPLAY_NAME + " " + " IS NULL",
                    null, null
                ) to contentResolver.query(
                    MediaStore.Video.Media.EXTERNAL_CONTENT_URI, videoProjection,
                    MediaStore.Files.FileColumns.BUCKET_DISPLAY_NAME + " " + " IS NULL",
                    null, null
                ).also {
                    AppLog.i2("ImagePickerViewModel", "getMediaCursorPair query when album name empty")
                }
            } else {
                // The album name is bound to the ? placeholder as a selection argument rather than
                // being concatenated into the SQL.
                contentResolver.query(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, imageProjection,
                    if (TextUtils.isEmpty(album.name)) {
                        MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME + " " + " IS NULL"
                    } else {
                        MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME + " = ?"
                    },
                    arrayOf(album.name),
                    null
                ) to contentResolver.query(
                    MediaStore.Video.Media.EXTERNAL_CONTENT_URI, videoProjection,
                    if (TextUtils.isEmpty(album.name)) {
                        MediaStore.Video.VideoColumns.BUCKET_DISPLAY_NAME + " " + " IS NULL"
                    } else {
                        MediaStore.Video.VideoColumns.BUCKET_DISPLAY_NAME + " = ?"
                    },
                    arrayOf(album.name),
                    null
                ).also {
                    AppLog.i2("ImagePickerViewModel", "getMediaCursorPair query when album name other")
                }
            }
        }
    }

    /**
     * Runs before loadImageBuckets in init. recent.timestamp grows by the full row count here,
     * while images add one per valid row only.
     */
    private fun loadVideoBuckets(albums: MutableList<AlbumItem2>, recent: AlbumItem2, bucketMap: MutableMap<String, AlbumItem2>) {
        if (!AlbumFileUtil.isExternalStorageMounted()) {
            return
        }
        contentResolver.query(
            MediaStore.Video.Media.EXTERNAL_CONTENT_URI, imageProjection, null, null, null
        )?.use { cursor ->
            val indexName = cursor.getColumnIndex(MediaStore.Video.VideoColumns.BUCKET_DISPLAY_NAME)
            val indexData = cursor.getColumnIndex(MediaStore.Video.VideoColumns.DATA)
            val indexModifyTime = cursor.getColumnIndex(MediaStore.Video.VideoColumns.DATE_MODIFIED)
            recent.timestamp += cursor.count
            // Video rows are not validated, so every row updates the all-media album and its
            // bucket.
            while (cursor.moveToNext()) {
                // set recent album thumb and size
                val name = cursor.getString(indexName) ?: ""
                val thumbPath = cursor.getString(indexData)
                val timeStamp = cursor.getLong(indexModifyTime)
                if (recent.size < timeStamp) {
                    recent.size = timeStamp
                    recent.thumbPath = thumbPath
                }
                // set bucket album thumb and size
                val album = bucketMap[name] ?: AlbumItem2(name, 0, timeStamp, thumbPath, null).also {
                    bucketMap[name] = it
                    albums.add(it)
                }
                if (album.size < timeStamp) {
                    album.thumbPath = thumbPath
                    album.size = timeStamp
                }
                album.timestamp += 1
            }
        }
    }

    /**
     * Registers the upload listener and starts uploading the selected files to the album.
     */
    fun uploadFiles(albumOwner: String, albumId: String, fileList: List<MediaInfo>) {
        // Registers the same listener object on every call. onCleared unregisters it once, when
        // the ViewModel is cleared.
        AlbumUploadManager.registerUploadListener(uploadListener)
        AlbumUploadManager.startUpload(applicationContext(), AlbumUploadFiles(albumOwner, albumId, fileList))
    }

    override fun onCleared() {
        super.onCleared()
        // Stops upload callbacks from posting into LiveData of a cleared ViewModel.
        AlbumUploadManager.unregisterUploadListener(uploadListener)
    }

    /**
     * Query mediastore in background with given [AlbumItem2]
     * and set [queryComplete] when finished.
     */
    fun queryAlbum(albumInfo: AlbumItem2?) {
        // Runs on the main dispatcher. Cursor reading and sorting move to IO, and the swap of
        // mediaList, the invalidation and queryComplete happen back on the main thread.
        viewModelScope.launch {
            val started = System.currentTimeMillis()
            val newList = mutableListOf<MediaInfo>()
            withContext(Dispatchers.IO) {
                val pair = queryMediaCursors(albumInfo)
                collectImages(pair.first, newList)
                collectVideos(pair.second, newList)
                // Images and videos are sorted together, newest modifyTime first. For example,
                // times 5, 9 and 7 become 9, 7 and 5.
                if (newList.size > 1) {
                    newList.sortWith { o1, o2 -> o2.modifyTime.compareTo(o1.modifyTime) }
                }
            }
            AppLog.d("ImagePickerViewModel", "query and sort ${newList.size} items cost ${System.currentTimeMillis() - started}")
            // The list is changed in place because the paging sources hold this same object rather
            // than a copy.
            mediaList.clear()
            mediaList.addAll(newList)
            // Set before invalidating so that callbacks from the reloaded source can post
            // photoReady and pageLoading.
            albumLoaded = true
            // Null until the Pager has called its factory. In that case nothing is invalidated,
            // and the first source created will read the already filled list.
            pagingSource?.invalidate()
            queryComplete.value = true
        }
    }

    fun clearUploadState() {
        // postValue lets this be called from any thread. Observers then see null until the next
        // upload event.
        uploadState.postValue(null)
    }

    /**
     * Runs the request under viewModelScope's context, so it is cancelled when the ViewModel is
     * cleared.
     */
    suspend fun getPaymentPageInfo(): PaymentInfoResponse? = withContext(viewModelScope.coroutineContext) {
        repository.getPaymentInfo()
    }

    companion object {

        /**
         * ORIENTATION is requested only on Q and above, which matches the isAboveQ check in
         * collectImages that reads it.
         */
        private val imageProjection = if (OsUtils.isAboveQ) {
            arrayOf(
                MediaStore.MediaColumns._ID,
                MediaStore.MediaColumns.DATA,
                MediaStore.MediaColumns.BUCKET_DISPLAY_NAME,
                MediaStore.MediaColumns.DATE_MODIFIED,
                MediaStore.MediaColumns.HEIGHT,
                MediaStore.MediaColumns.WIDTH,
                MediaStore.MediaColumns.SIZE,
                MediaStore.MediaColumns.ORIENTATION
            )
        } else {
            arrayOf(
                MediaStore.MediaColumns._ID,
                MediaStore.MediaColumns.DATA,
                MediaStore.MediaColumns.BUCKET_DISPLAY_NAME,
                MediaStore.MediaColumns.DATE_MODIFIED,
                MediaStore.MediaColumns.HEIGHT,
                MediaStore.MediaColumns.WIDTH,
                MediaStore.MediaColumns.SIZE
            )
        }

        /**
         * Adds DURATION for collectVideos and has no orientation column. collectVideos stores
         * orientation as 0.
         */
        private val videoProjection = arrayOf(
            MediaStore.MediaColumns._ID,
            MediaStore.MediaColumns.DATA,
            MediaStore.MediaColumns.BUCKET_DISPLAY_NAME,
            MediaStore.MediaColumns.DATE_MODIFIED,
            MediaStore.Video.Media.DURATION,
            MediaStore.MediaColumns.HEIGHT,
            MediaStore.MediaColumns.WIDTH,
            MediaStore.MediaColumns.SIZE
        )
    }
}
