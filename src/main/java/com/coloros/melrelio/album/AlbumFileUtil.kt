/*
 * Keeps the album's files on disk: it builds cache paths from digests of ids, downloads thumbnails
 * and originals, decodes and caches local image and video thumbnails, writes reduced JPEG copies,
 * and copies cached files into a public pictures directory. Downloads and decodes are serialized
 * per key. A global mutex guards the maps of per-key lock holders, and each holder's own mutex
 * guards the work for one file. The file is checked before and again after waiting, so a second
 * caller reuses the first caller's result. Decoded local thumbnails are written under
 * cacheDir/local_thumb and recorded through the thumb DAO, which is consulted first on later
 * calls; pre-decode calls start the work in the background and return null.
 */
package com.coloros.melrelio.album

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.ThumbnailUtils
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import com.coloros.melrelio.album.db.ThumbRefDao
import com.coloros.familyguard.album.net.tryCallMaxTimes
import com.coloros.melrelio.album.repository.ImageDownloadRepo
import com.coloros.melrelio.album.viewmodel.MediaInfo
import com.coloros.melrelio.common.loader.CommonImageLoader
import com.coloros.melrelio.common.log.AppLog
import com.coloros.melrelio.common.utils.DigestUtils
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.nio.file.Files
import java.nio.file.StandardCopyOption
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import kotlin.math.min
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExecutorCoroutineDispatcher
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

private const val TAG = "AlbumFileUtil"
/**
 * Reference size for the sample factor in generateThumbnailCache: each dimension is divided by 500
 * using integer division.
 */
private const val TARGET_WIDTH = 500
private const val TARGET_HEIGHT = 500
/**
 * Width and height in pixels requested from the image loader for a local image thumbnail.
 */
private const val MAX_SIZE = 270
/**
 * Attempt count handed to tryCallMaxTimes for each download.
 */
private const val MAX_RETRY_COUNT = 3
/**
 * Name used in the album directory when the caller passes no name.
 */
private const val DEFAULT_FILE_NAME = "Image.jpg"

/**
 * 文件存储 转码 相关操作
 *
 */
object AlbumFileUtil : AlbumFileRepository {
    private val imageDownloadRepo = ImageDownloadRepo()
    /**
     * Guards thumbDownloadLocks, fileDownloadLocks and the users counters of their holders; it is
     * released before a download starts and taken again only for the final decrement.
     */
    private val downloadMutex = Mutex()
    /**
     * Guards the getOrPut that creates entries in thumbDecodeLocks.
     */
    private val decodeMutex = Mutex()
    /**
     * One holder per fileId for uploadImage; an entry stays while its users count is above zero.
     */
    private val thumbDownloadLocks = mutableMapOf<String, ThumbDownloadLock>()
    private val fileDownloadLocks = mutableMapOf<String, FileDownloadLock>()
    /**
     * Keyed by uri or video path and shared by normal and pre-decode calls, so both wait on the
     * same mutex for one item.
     */
    private val thumbDecodeLocks = mutableMapOf<String, ThumbDecodeLock>()
    private val localThumbDao: ThumbRefDao by lazy {
        LocalThumbDaoProvider()
    }
    /**
     * Suffixes checked by isSupportedImage, compared without the dot.
     */
    private val unsupportedExtensions = listOf("heic", "dng")
    /**
     * Three threads back preDecodeDispatcher, which runs the background work that decodeLocalThumb
     * and decodeLocalVideoThumb launch for pre-decode calls.
     */
    private val preDecodeDispatcherExecutors: ExecutorService by lazy {
        Executors.newFixedThreadPool(3)
    }
    private val preDecodeDispatcher: ExecutorCoroutineDispatcher by lazy {
        preDecodeDispatcherExecutors.asCoroutineDispatcher()
    }

    /** The pool of prepare's image pre-decodes, shut down once they are done (preDecodeImageThumbs). */
    val executors: ExecutorService by lazy(PreDecodeExecutors)
    /**
     * Built lazily from PreDecodeDispatcher; prepare launches the image pass on it.
     */
    private val preDecodeAllDispatcher: ExecutorCoroutineDispatcher by lazy(PreDecodeDispatcher)

    /**
     * Once the phone's media may be read, its images' and videos' local thumbnails are decoded ahead, for the picker
     * that opens next.
     */
    fun prepare(context: Context) {
        // The image and video passes run concurrently on different dispatchers and receive the
        // same start time; prepare returns without waiting for either.
        val start = System.currentTimeMillis()
        GlobalScope.launch(preDecodeAllDispatcher) { preDecodeImageThumbs(context, start) }
        GlobalScope.launch(Dispatchers.IO) { preDecodeVideoThumbs(context, start) }
    }

    /**
     * 生成指定规范的图片缓存
     */
    @JvmStatic
    fun generateThumbnailCache(context: Context, fileId: String, mediaInfo: MediaInfo): String? {
        AppLog.d(TAG, "generateThumbnailCache origin ${mediaInfo.size}:${mediaInfo.path} $fileId")
        val startTime = System.currentTimeMillis()
        var targetStream: FileOutputStream? = null
        return try {
            // The path depends only on fileId, so a later call for the same id truncates and
            // rewrites the earlier JPEG.
            val targetFile = getAlbumThumbsCacheFile(context, fileId)
            if (!targetFile.parentFile.exists()) {
                targetFile.parentFile.mkdirs()
            }
            if (!targetFile.exists()) {
                targetFile.createNewFile()
            }
            targetStream = FileOutputStream(targetFile)
            // 103 为视频类型
            val bitmap = if (mediaInfo.type == 103) {
                ThumbnailUtils.createVideoThumbnail(mediaInfo.path, MediaStore.Video.Thumbnails.MINI_KIND)
            } else {
                // Example: 2000x1200 gives 4 and 2, so scale is 2 and the bitmap decodes at
                // 1000x600; a side under 500 pixels or an unknown one gives 0, which falls back to
                // 1, full size.
                val scaleWidth = mediaInfo.width?.div(TARGET_WIDTH) ?: 0
                val scaleHeight = mediaInfo.height?.div(TARGET_HEIGHT) ?: 0
                val scale = when {
                    min(scaleWidth, scaleHeight) <= 0 -> 1
                    else -> min(scaleWidth, scaleHeight)
                }
                AppLog.d(TAG, "generateThumbnailCache scale :$scale")
                val options = BitmapFactory.Options().apply {
                    inJustDecodeBounds = false
                    inSampleSize = scale
                }
                BitmapFactory.decodeFile(mediaInfo.path, options)
            }
            // When the bitmap is null nothing is compressed and the file stays empty;
            // getCachedThumbPath treats an empty file as not cached. JPEG quality is 80.
            bitmap?.compress(Bitmap.CompressFormat.JPEG, 80, targetStream)
            AppLog.i(TAG, "generateThumbnailCache end size:${targetFile.length()} cost:${System.currentTimeMillis() - startTime} ${targetFile.absolutePath}")
            targetFile.absolutePath
        } catch (e: Exception) {
            AppLog.e(TAG, "generateThumbnailCache exception:$e")
            null
        } finally {
            try {
                targetStream?.close()
            } catch (ignore: Exception) {
            }
        }
    }

    /**
     * 获取压缩图的缓存文件
     */
    @JvmStatic
    fun getAlbumThumbsCacheFile(context: Context, fileId: String): File {
        // The path is cacheDir/Album/albumThumbsCache/<first two digest characters>/<digest>,
        // spreading files over subdirectories by the digest's prefix.
        val fileName = DigestUtils.getStringMd5(fileId)
        return File(
            File(
                context.cacheDir,
                "Album/albumThumbsCache"
            ),
            "${fileName.substring(0, 2)}/$fileName"
        )
    }

    /**
     * 获取压缩图的路径若缓存存在的话
     */
    @JvmStatic
    fun getCachedThumbPath(context: Context, fileId: String): String? {
        val file = getAlbumThumbsCacheFile(context, fileId)
        return if (file.exists() && file.length() > 0) file.absolutePath else null
    }

    /**
     * 获取下载的图
     */
    fun getAlbumThumbPath(
        context: Context, fileId: String
    ): String? {
        // Reads the download directory from getThumbDir, not the albumThumbsCache that
        // generateThumbnailCache writes.
        val file = getThumbDir(context, fileId)
        return if (file.exists() && file.length() > 0) file.absolutePath else null
    }

    /**
     * 判断图片文件是否是不支持的扩展名
     */
    fun isSupportedImage(filePath: String): Boolean {
        // The match is a case-insensitive suffix without the dot. "a.HEIC" counts as unsupported, and
        // any path ending in "dng" does not count as supported.
        var result = true
        unsupportedExtensions.forEach {
            if (filePath.endsWith(it, ignoreCase = true)) {
                result = false
            }
        }
        return result
    }

    /**
     * 下载缩略图
     */
    override suspend fun uploadImage(
        uploadUrl: String,
        fileUrl: String,
        accountId: String,
        fileId: String,
        expiration: String,
        encKey: String,
        fileType: Int
    ): Boolean {
        AppLog.d(
            TAG,
            "downloadThumb: $uploadUrl $accountId $fileId ${encKey} gi:${expiration}"
        )
        // encKey is used as the path of the thumbnail file.
        val targetFile = File(encKey)
        // Under the global mutex, an existing non-empty file returns true at once. Otherwise the
        // holder for fileId is fetched or created and its users count raised before the global
        // mutex is released, so the entry cannot be removed between here and the wait below.
        val lock = downloadMutex.withLock {
            if (targetFile.exists() && targetFile.length() > 0) {
                AppLog.d(TAG, "downloadThumb: ok exist")
                return true
            }
            thumbDownloadLocks.getOrPut(fileId) {
                ThumbDownloadLock(fileId, Mutex())
            }.also { it.users++ }
        }
        lock.mutex.withLock {
            try {
                // Rechecked after waiting: a caller queued behind another download of the same
                // fileId finds the file and returns true without downloading again.
                if (targetFile.exists() && targetFile.length() > 0) {
                    AppLog.d(TAG, "downloadThumb: ok pre download ok")
                    return true
                }
                // When tryCallMaxTimes gives null, any file left at the target is deleted so the
                // fast path does not accept it, and false is returned.
                val downloadResult = tryCallMaxTimes<Boolean>(MAX_RETRY_COUNT,
                    { imageDownloadRepo.downloadThumb(uploadUrl, fileUrl, accountId, fileId, expiration, encKey, fileType) },
                    { it == true }
                ) ?: run {
                    AppLog.d(TAG, "downloadThumb: fail ")
                    targetFile.takeIf { it.exists() }?.delete()
                    return false
                }
                return downloadResult
            } finally {
                // The entry is removed, whether the download returns or throws, once no other
                // caller holds this lock object.
                withContext(NonCancellable) {
                    // NonCancellable lets the decrement run even when the caller was cancelled.
                    // Example: two callers raise users to 2, and the entry is removed only when
                    // the second one leaves.
                    downloadMutex.withLock {
                        if (--lock.users == 0) thumbDownloadLocks.remove(fileId)
                    }
                }
            }
        }
    }

    /**
     * Returns a local image's thumbnail, reusing the file recorded in the DAO while it exists.
     * With preDecode true it never returns a bitmap: it starts the work in the background, or does
     * nothing when the thumbnail is already on disk or a holder for the uri already exists.
     */
    override suspend fun decodeLocalThumb(context: Context, uri: String, id: Long, preDecode: Boolean): Bitmap? {
        val thumb = localThumbDao.getThumbPath(uri, id)
        if (thumb != null && File(thumb).exists()) {
            return if (preDecode) {
                null
            } else {
                BitmapFactory.decodeFile(thumb)
            }
        }
        // An existing holder means a decode for this uri was started before, so a pre-decode call
        // stops here.
        var lock = thumbDecodeLocks[uri]
        if (lock != null && preDecode) {
            return null
        }
        // A normal call reuses that holder or creates one under decodeMutex, so it waits on the
        // same mutex as any decode in progress.
        lock = lock ?: decodeMutex.withLock {
            thumbDecodeLocks.getOrPut(uri) {
                ThumbDecodeLock(uri, Mutex())
            }
        }
        val thumbFile = getLocalThumbPath(context, uri, id)
        // Pre-decode work is launched on the three-thread dispatcher and the caller gets null at
        // once.
        return if (preDecode) {
            GlobalScope.launch(preDecodeDispatcher) {
                decodeThumbLocked(lock?.mutex, context, uri, id, thumbFile, preDecode)
            }
            null
        } else {
            decodeThumbLocked(lock?.mutex, context, uri, id, thumbFile, preDecode)
        }
    }

    /**
     * Does the decode while holding the given mutex: it reuses the file if it appeared while
     * waiting, else loads the uri through CommonImageLoader at 270 by 270, writes WEBP at quality
     * 100, records the path with saveThumbRef and returns the bitmap. A null mutex runs without
     * locking.
     */
    suspend fun decodeThumbLocked(mutex: Mutex?, context: Context, uri: String, id: Long, thumbFile: String, preDecode: Boolean): Bitmap? {
        mutex?.lock()
        try {
            val file = File(thumbFile)
            // A thumbnail written by the caller that held the mutex earlier is reused; a
            // pre-decode returns null because it only needs the file.
            if (file.exists()) {
                return if (preDecode) {
                    null
                } else {
                    BitmapFactory.decodeFile(thumbFile)
                }
            }
            val bitmap = try {
                // get() blocks the current thread until the loader finishes; a failure is logged
                // and ends the call with null, writing and recording nothing.
                CommonImageLoader.getBitmapRequest(uri)
                    .submit(MAX_SIZE, MAX_SIZE)
                    .get()
            } catch (e: Exception) {
                AppLog.e(TAG, "decode image fail $uri $e")
                null
            } ?: return null
            // Creates cacheDir/local_thumb/<prefix> on first use of that prefix.
            file.parentFile?.mkdirs()
            if (!file.exists()) {
                file.createNewFile()
            }
            FileOutputStream(file).use {
                // Up to API 29 the deprecated WEBP format is used; later releases use WEBP_LOSSY.
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q) {
                    @Suppress("DEPRECATION")
                    bitmap.compress(Bitmap.CompressFormat.WEBP, 100, it)
                } else {
                    bitmap.compress(Bitmap.CompressFormat.WEBP_LOSSY, 100, it)
                }
            }
            // Recorded only after the file is written, so the DAO lookup in decodeLocalThumb
            // points at a file already on disk.
            localThumbDao.saveThumbRef(uri, id, thumbFile)
            return bitmap
        } finally {
            // Unlocked in finally so a throw from decoding, writing or the DAO still lets waiting
            // callers go on.
            mutex?.unlock()
        }
    }

    /**
     * Same flow as decodeLocalThumb but keyed by the video's path; the frame comes from the
     * MediaStore entry mediaId, while path and id name the cache file and the DAO record.
     */
    suspend fun decodeLocalVideoThumb(context: Context, mediaId: Long, path: String, id: Long, preDecode: Boolean): Bitmap? {
        val thumb = localThumbDao.getThumbPath(path, id)
        if (thumb != null && File(thumb).exists()) {
            return if (preDecode) {
                null
            } else {
                BitmapFactory.decodeFile(thumb)
            }
        }
        var lock = thumbDecodeLocks[path]
        if (lock != null && preDecode) {
            return null
        }
        lock = lock ?: decodeMutex.withLock {
            thumbDecodeLocks.getOrPut(path) {
                ThumbDecodeLock(path, Mutex())
            }
        }
        val thumbFile = getLocalThumbPath(context, path, id)
        return if (preDecode) {
            GlobalScope.launch(preDecodeDispatcher) {
                decodeVideoThumbLocked(lock?.mutex, context, mediaId, path, id, thumbFile, preDecode)
            }
            null
        } else {
            decodeVideoThumbLocked(lock?.mutex, context, mediaId, path, id, thumbFile, preDecode)
        }
    }

    /**
     * Same steps as decodeThumbLocked, except the bitmap is MediaStore's MINI_KIND video thumbnail
     * for mediaId.
     */
    suspend fun decodeVideoThumbLocked(mutex: Mutex?, context: Context, mediaId: Long, path: String, id: Long, thumbFile: String, preDecode: Boolean): Bitmap? {
        mutex?.lock()
        try {
            val file = File(thumbFile)
            if (file.exists()) {
                return if (preDecode) {
                    null
                } else {
                    BitmapFactory.decodeFile(thumbFile)
                }
            }
            val bitmap = try {
                // A null result from getThumbnail or an exception ends the call with null, leaving
                // no file and no DAO record.
                val bitmap = MediaStore.Video.Thumbnails.getThumbnail(
                    context.contentResolver,
                    mediaId,
                    MediaStore.Video.Thumbnails.MINI_KIND,
                    null
                )
                bitmap
            } catch (e: Exception) {
                AppLog.e(TAG, "decode image fail $path")
                null
            } ?: return null
            file.parentFile?.mkdirs()
            if (!file.exists()) {
                file.createNewFile()
            }
            FileOutputStream(file).use {
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q) {
                    @Suppress("DEPRECATION")
                    bitmap.compress(Bitmap.CompressFormat.WEBP, 100, it)
                } else {
                    bitmap.compress(Bitmap.CompressFormat.WEBP_LOSSY, 100, it)
                }
            }
            localThumbDao.saveThumbRef(path, id, thumbFile)
            return bitmap
        } finally {
            mutex?.unlock()
        }
    }

    /**
     * 下载文件
     */
    override suspend fun downloadImage(
        appId: String,
        extJson: String,
        accountId: String,
        fileUrl: String,
        fileId: String,
        fileSize: Long,
        expiration: String,
        encKey: String
    ): Boolean {
        AppLog.d(TAG, "downloadFile: $appId $accountId $fileId $encKey")
        // encKey is again the destination path; an existing file is accepted only through
        // fileLegal, with expiration passed as the md5 to compare.
        val targetFile = File(encKey)
        val lock = downloadMutex.withLock {
            // Same two-stage locking as uploadImage, with fileLegal in place of the non-empty
            // check.
            if (fileLegal(targetFile, fileSize, expiration)) {
                AppLog.d(TAG, "downloadFile: ok exist")
                return true
            }
            fileDownloadLocks.getOrPut(fileId) {
                FileDownloadLock(fileId, Mutex())
            }.also { it.users++ }
        }
        lock.mutex.withLock {
            try {
                if (fileLegal(targetFile, fileSize, expiration)) {
                    AppLog.d(TAG, "downloadFile: ok pre download ok")
                    return true
                }
                // A null result counts as failure. The file is checked with fileLegal again, so a
                // download reported as successful whose size or digest does not match is deleted
                // and false is returned.
                val downloadResult = tryCallMaxTimes<Boolean>(
                    MAX_RETRY_COUNT,
                    { imageDownloadRepo.downloadItem(appId, extJson, accountId, fileUrl, fileId, fileSize, encKey) },
                    { it == true }
                ) ?: false

                return if (downloadResult && fileLegal(targetFile, fileSize, expiration)) {
                    AppLog.d(TAG, "downloadFile: ok download complete")
                    true
                } else {
                    AppLog.d(TAG, "downloadFile: fail")
                    if (targetFile.exists()) {
                        targetFile.delete()
                    }
                    false
                }
            } finally {
                // Same cleanup as in uploadImage, against fileDownloadLocks.
                withContext(NonCancellable) {
                    downloadMutex.withLock {
                        if (--lock.users == 0) fileDownloadLocks.remove(fileId)
                    }
                }
            }
        }
    }

    /**
     * The path is cacheDir/Album/<albumId>/<first two digest characters>/<digest of fileId>; the
     * same fileId under two albums maps to two files.
     */
    override fun getCacheFile(context: Context, fileId: String, albumId: String): File {
        val fileName = DigestUtils.getStringMd5(fileId)
        return File(
            File(
                context.cacheDir,
                "Album/$albumId/${fileName.substring(0, 2)}"
            ),
            fileName
        )
    }

    /**
     * The download path cacheDir/Album/albumThumbs/<prefix>/<digest>; getAlbumThumbPath and
     * getExistingThumbPath both read it.
     */
    override fun getThumbDir(context: Context, fileId: String): File {
        val fileName = DigestUtils.getStringMd5(fileId)
        return File(
            File(
                context.cacheDir,
                "Album/albumThumbs"
            ),
            "${fileName.substring(0, 2)}/${fileName}"
        )
    }

    /**
     * 获取原图缓存路径，文件不合法时返回 null
     */
    override suspend fun getRemoteUrl(context: Context, fileId: String, albumId: String, fileSize: Long?, expiration: String?): String? {
        // A null fileSize returns null at once; expiration is forwarded as findLocalFile's md5.
        fileSize ?: return null
        // Without an md5 (the viewer's play and thumb paths pass none) only the size is checked.
        return findLocalFile(context, fileId, albumId, fileSize, expiration)
    }

    /**
     * 把缓存文件复制到相册目录
     */
    override fun buildFilePath(cacheFile: File, albumName: String, name: String?): String? {
        // albumName appears only in the logs. The copy goes into getAlbumDirectory under a name
        // from getUniqueSdCardFile, and REPLACE_EXISTING overwrites a file that appears there
        // before the copy. Only IOException is caught and turned into null.
        return try {
            val targetFile = getUniqueSdCardFile(name)
            Files.copy(cacheFile.toPath(), targetFile.toPath(), StandardCopyOption.REPLACE_EXISTING)
            AppLog.d(TAG, "saveToSdCard succeed from ${cacheFile.absolutePath} to $name in $albumName")
            targetFile.absolutePath
        } catch (e: IOException) {
            AppLog.e(TAG, "saveToSdCard exception:$e")
            AppLog.e(
                TAG,
                "saveToSdCard fail from ${cacheFile.absolutePath} to $name in $albumName. reason: ${e.cause}"
            )
            null
        }
    }

    /**
     * Runs on Dispatchers.IO because the digest reads the whole file; a missing file or a size
     * mismatch short-circuits before hashing.
     */
    suspend fun fileLegal(file: File, fileSize: Long, md5: String): Boolean {
        return withContext(Dispatchers.IO) {
            file.exists() && file.length() == fileSize && md5.contentEquals(
                DigestUtils.getFileMd5(file) ?: ""
            )
        }
    }

    /**
     * The digest covers the path with the id appended, so the same path with another id maps to
     * another thumbnail: path "a/b" with id 7 hashes "a/b7".
     */
    fun getLocalThumbName(filePath: String, id: Long): String {
        return DigestUtils.getStringMd5(filePath + id)
    }

    /**
     * cacheDir/local_thumb/<first two characters>/<name>; both decode paths write here and record
     * the path with saveThumbRef.
     */
    fun getLocalThumbPath(context: Context, filePath: String, id: Long): String {
        val name = getLocalThumbName(filePath, id)
        return File(File(File(context.cacheDir, "local_thumb"), name.substring(0, 2)), name).absolutePath
    }

    /**
     * 指定文件夹获取文件，适用于相册
     */
    fun getUniqueSdCardFile(fileName: String?): File {
        val directory = File(getAlbumDirectory())
        if (!directory.exists()) {
            directory.mkdirs()
        }
        // A null name falls back to DEFAULT_FILE_NAME; the directory is created first if needed.
        var uniqueFileName = fileName?.fileName() ?: DEFAULT_FILE_NAME
        if (File(directory, uniqueFileName).exists()) {
            val originFileName = uniqueFileName
            var count = 1
            // Splits at the first dot: "a.b.jpg" becomes "a" and ".b.jpg". Since count is
            // pre-incremented from 1, the first candidate is "a_2.b.jpg", then "a_3.b.jpg"; a name
            // without a dot, such as "photo", tries "photo_2", then "photo_3".
            val dotIndex = originFileName.indexOf(".")
            val fileMetaName = if (dotIndex != -1) originFileName.subSequence(0, dotIndex) else originFileName
            val fileExtensionName = if (dotIndex != -1) originFileName.subSequence(dotIndex, originFileName.length) else ""
            do {
                uniqueFileName =
                    if (dotIndex != -1) "$fileMetaName" + "_" + ++count + fileExtensionName else "$originFileName" + "_" + ++count
            } while (File(directory, uniqueFileName).exists())
        }
        return File(directory, uniqueFileName)
    }

    /**
     * The public Pictures directory plus a fixed subfolder; buildFilePath copies into it.
     */
    fun getAlbumDirectory() = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "O Family").absolutePath

    fun getTempThumbFile(context: Context): File {
        // A fixed name inside the albumThumbs download directory, so every caller gets this same
        // file.
        return File(File(context.cacheDir, "Album/albumThumbs"), "temp.jpeg")
    }

    /**
     * The downloaded original of an item (its cache file under the album), when it is complete:
     * the size matches, and so does the md5 when one is given.
     */
    suspend fun findLocalFile(context: Context, fileId: String, albumId: String, fileSize: Long, md5: String?): String? {
        val file = getCacheFile(context, fileId, albumId)
        // Only the size is compared when md5 is null; both branches do their file access on
        // Dispatchers.IO.
        val complete = if (md5 != null) {
            fileLegal(file, fileSize, md5)
        } else {
            withContext(Dispatchers.IO) { file.exists() && file.length() == fileSize }
        }
        return if (complete) file.absolutePath else null
    }

    fun getExistingThumbPath(context: Context, fileId: String): String? {
        val file = getThumbDir(context, fileId)
        return if (file.exists() && file.length() > 0) file.absolutePath else null
    }

    /**
     * 把临时文件移动到正式文件
     */
    fun moveFile(tempFile: File, newFilePath: String): Boolean {
        // An existing target is deleted first so the rename does not meet it. False comes back
        // when the temp file is missing, the rename fails or anything is thrown.
        var result = false
        try {
            val newFile = File(newFilePath)
            if (newFile.exists()) {
                val deleteSuccess = newFile.delete()
                AppLog.w(TAG, "renameFile: newFile is exist, delete = $deleteSuccess")
            }
            if (tempFile.exists()) {
                result= tempFile.renameTo(newFile)
                AppLog.d(TAG, "renameFile: renameTo = $result")
            } else {
                AppLog.w(TAG, "renameFile: tempFile not exist")
            }
        } catch (e: Throwable) {
            AppLog.e(TAG, "renameFile: error = ${e.message}")
        }
        return result
    }

    /**
     * These holders pair a key with its mutex; the download holders also count the callers using them.
     */
    class ThumbDownloadLock(private val fileId: String, val mutex: Mutex) { var users = 0 }
    /**
     * users is changed only while downloadMutex is held, at the entry and in the finally block of
     * the matching download method.
     */
    class FileDownloadLock(private val fileId: String, val mutex: Mutex) { var users = 0 }
    class ThumbDecodeLock(private val fileId: String, val mutex: Mutex)
}
