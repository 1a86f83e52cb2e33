/*
 * Downloads album media from the cloud store to local paths: either a 540x540 thumbnail in one
 * request, or a full file fetched concurrently in 4 MB ranged parts. Both paths first get a share
 * token and a user route from the album API, then build one set of cloud API headers from them.
 * Full downloads decrypt each part and write it at its offset into a ".temp" file, which is moved
 * to the target path only if every part succeeded. Part requests run on a shared four-thread
 * dispatcher, and the issued calls are kept so they can be cancelled if the coroutine is
 * cancelled.
 */
package com.coloros.melrelio.album.repository

import util.encryptString
import com.coloros.melrelio.album.AlbumFileUtil
import com.coloros.melrelio.album.db.AlbumDatabase
import com.coloros.familyguard.album.net.AlbumApi
import com.coloros.familyguard.album.net.CloudApi
import com.coloros.familyguard.album.net.isSuccessCode
import com.coloros.familyguard.album.net.request.ApplyRouteRequest
import com.coloros.melrelio.album.net.response.FilePartDownloadResponse
import com.coloros.melrelio.album.net.response.ThumbDownloadResponse
import com.coloros.melrelio.album.net.response.UserRoute
import com.coloros.familyguard.album.net.unwrapResponse
import com.coloros.familyguard.common.extension.parseResponse
import com.coloros.melrelio.common.log.AppLog
import crypto2.AES256Util
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import retrofit2.Call
import java.io.File
import java.io.IOException
import java.nio.ByteBuffer
import java.nio.channels.FileChannel
import java.nio.file.StandardOpenOption
import java.util.concurrent.CancellationException
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.Executors
import java.util.concurrent.ThreadFactory
import java.util.concurrent.atomic.AtomicInteger
import kotlin.math.min

class ImageDownloadRepo {

    companion object {
        private const val TAG = "ImageDownloadRepo"

        // Files are downloaded in parts of 4 MB each
        private const val PART_SIZE = 4194304L

        // Response code that marks the album as deleted on the server
        private const val DIRECTORY_OR_FILE_NOT_EXIST = 940416

        /**
         * The pool is held in the companion object, so all instances share it. It caps concurrent
         * blocking part requests at four, and further parts queue until a thread frees up.
         */
        val dispatcher = Executors.newFixedThreadPool(4, object : ThreadFactory {

            private val counter = AtomicInteger(0)

            // Each thread is named with a counter value that starts at 0 and is taken with
            // getAndDecrement.
            override fun newThread(runnable: Runnable?): Thread {
                return Thread({
                    runnable?.run()
                }, "ImageDownloadRepo-download-" + counter.getAndDecrement())
            }
        }).asCoroutineDispatcher()
    }

    /**
     * Both API handles are resolved lazily on first use, so creating the repo makes no network
     * objects.
     */
    private val cloudApi: CloudApi by lazy {
        CloudApi.api
    }
    private val albumApi: AlbumApi by lazy { AlbumApi.api }


    /**
     * Returns false if the token, the route or the thumbnail response is missing, or if the
     * request throws. It returns true once the thumb step finishes, even when the decoded bytes
     * are empty and no file is written.
     */
    suspend fun downloadThumb(
            albumOwnerId: String,
            fileUploader: String,
            albumId: String,
            fileId: String,
            globalId: String,
            path: String,
            mediaType: Int
    ): Boolean {
        val response = albumApi.getHomeShareToken().parseResponse()
        val token: String? = response?.data
        if (token == null) {
            return false
        }

        AppLog.d("OF_Album", "getUserRoute for thumb albumOwner: ${albumOwnerId.encryptString()} fileUploader:${fileUploader.encryptString()}}")
        val userRouteResponse = albumApi.getUserRoute(ApplyRouteRequest(albumOwnerId, fileUploader))
                .parseResponse()

        val userRoute: UserRoute? = userRouteResponse?.data
        if (userRoute == null) {
            return false
        }

        // The file id is sent as its URL-safe Base64 form, which both download paths pass as the
        // request path.
        val webdAVUrl = AES256Util.encodeUrlBase64String(fileId)

        val headers = CloudApi.HeadersBuilder()
                .setAuthorization(token)
                .setAlbumOwnerId(albumOwnerId)
                .setFileUploader(fileUploader)
                .setBucket(userRoute.bucket)
                .setAlbumId(albumId)
                .setGlobalId(globalId)
                .setContentType("application/json;charset=UTF-8")
                .setCipher(userRoute.cipher)
                .setPayloadDek(userRoute.payloadDek)
                .setPayloadData(userRoute.payloadData)
                .setMediaType(mediaType)
                .setCompressWidth(540)
                .setCompressHeight(540)
                .headers

        AppLog.d(TAG, "download thumb albumOwner=${albumOwnerId.encryptString()} fileUploader={${fileUploader.encryptString()} albumId=" +
                "${albumId.encryptString()} globalId=${globalId.encryptString()}")
        // The download request is wrapped in try so that a network or parsing exception makes the
        // whole call return false instead of propagating.
        val thumbResponse: ThumbDownloadResponse? = try {
            cloudApi.downloadCustomThumb(headers, webdAVUrl)
                    .unwrapResponse()?.data
        } catch (e: Exception) {
            AppLog.e(TAG, e)
            return false
        }
        if (thumbResponse == null) {
            return false
        }

        // File work moves to the IO dispatcher so the caller's context never blocks on disk
        // writes.
        withContext(Dispatchers.IO) {
            val thumbBytes = AES256Util.decodeBase64(thumbResponse.encryptedFile)
            // The thumbnail payload is only Base64-decoded and written as is; unlike full-file
            // parts, it is not passed through decrypt.
            if (thumbBytes.isNotEmpty()) {
                val destFile = File(path)
                destFile.parentFile?.apply {
                    if (!exists()) {
                        mkdirs()
                    }
                }
                // Because of TRUNCATE_EXISTING, an older, longer file at the path does not leave
                // trailing bytes behind.
                val fc = FileChannel.open(destFile.toPath(), StandardOpenOption.CREATE, StandardOpenOption.WRITE,
                        StandardOpenOption.TRUNCATE_EXISTING)
                fc.use {
                    fc.write(ByteBuffer.wrap(thumbBytes))
                }
            }
        }
        return true
    }

    /**
     * @param fileSize 下载文件的总大小
     */
    suspend fun downloadItem(
            albumOwnerId: String,
            fileUploader: String,
            albumId: String,
            globalId: String,
            fileId: String,
            fileSize: Long,
            path: String
    ): Boolean = coroutineScope {
        // Both lookups run before either result is checked, so the route request is made even when
        // no token came back.
        val response = albumApi.getHomeShareToken()
                .parseResponse()
        val token: String? = response?.data
        AppLog.d(TAG, "getUserRoute for download albumOwner: ${albumOwnerId.encryptString()} fileUploader:${fileUploader.encryptString()}} $path")
        val userRouteResponse = albumApi.getUserRoute(ApplyRouteRequest(albumOwnerId, fileUploader))
                .parseResponse()
        val userRoute: UserRoute? = userRouteResponse?.data
        if (token == null || userRoute == null) {
            return@coroutineScope false
        }

        val webdAVUrl = AES256Util.encodeUrlBase64String(fileId)

        val headers = CloudApi.HeadersBuilder()
                .setAuthorization(token)
                .setAlbumOwnerId(albumOwnerId)
                .setFileUploader(fileUploader)
                .setBucket(userRoute.bucket)
                .setGlobalId(globalId)
                .setAlbumId(albumId)
                .setContentType("application/json;charset=UTF-8")
                .setCipher(userRoute.cipher)
                .setPayloadDek(userRoute.payloadDek)
                .setPayloadData(userRoute.payloadData)
                .headers

        // Parts are assembled in a sibling ".temp" file, so the real path only appears after a
        // complete, successful download.
        val destFile = File("$path.temp")
        destFile.parentFile?.apply {
            if (!exists()) {
                mkdirs()
            }
        }

        // This is ceiling division. For example, a fileSize of 10,000,000 gives 2 full parts plus
        // a remainder of 1,611,392, so 3 parts. A fileSize of 0 gives 0 parts.
        val partCount = fileSize / PART_SIZE + if (fileSize % PART_SIZE == 0L) 0 else 1
        // A copy-on-write list lets parts on different pool threads add their calls while the
        // cancel handler iterates it.
        val calls = CopyOnWriteArrayList<Call<*>>()

        try {
            // The channel is shared by all parts. Each part writes at its own absolute offset, so
            // parts may finish in any order.
            val fc = FileChannel.open(destFile.toPath(), StandardOpenOption.CREATE, StandardOpenOption.WRITE)

            fc.use {
                // all stops at the first false result, but coroutineScope still waits for the
                // remaining parts before returning. With 0 parts, all is true, and the empty temp
                // file is moved.
                val allRight = (0 until partCount).map { i ->
                    async(dispatcher) {
                        // The range is inclusive. In the 10,000,000 example, part 2 spans
                        // 8,388,608 to min(12,582,911, 9,999,999) = 9,999,999.
                        val start = i * PART_SIZE
                        val end = min(start + PART_SIZE - 1, fileSize - 1)

                        val partHeadersBuilder = CloudApi.HeadersBuilder(headers)
                        // A file no larger than one part is fetched with a single request that has
                        // no Range header.
                        if (fileSize > PART_SIZE) {
                            partHeadersBuilder.setRange(start, end)
                        }
                        val partHeaders = partHeadersBuilder.headers

                        // Every path that does not reach a non-empty write leaves this false,
                        // which marks the part, and so the whole download, as failed.
                        var hasDone = false

                        try {
                            AppLog.d(TAG, "downloadItem: file:${destFile.name} part：$i in ")
                            AppLog.d(TAG, "downloadItem albumOwner=${albumOwnerId.encryptString()} fileUploader={${fileUploader.encryptString()} albumId=" +
                                    "${albumId.encryptString()} globalId=${globalId.encryptString()}")
                            val call = cloudApi.downloadFilePart(partHeaders, webdAVUrl)
                            // The call is recorded before execute blocks, so the outer cancel
                            // handler can abort a request that is still in flight.
                            calls.add(call)

                            val fileResponse = call.execute()
                            val filePartDownloadResponse = fileResponse.unwrapResponse()
                            AppLog.d(TAG, "downloadItem: file:${destFile.name} part：$i out")
                            // This code means the album is gone from the server. Its local rows
                            // are deleted in a detached coroutine that outlives this scope, and
                            // the thrown exception is caught below as a generic failure.
                            if (filePartDownloadResponse?.code == DIRECTORY_OR_FILE_NOT_EXIST) {
                                GlobalScope.launch(Dispatchers.IO) {
                                    AlbumDatabase.getInstance().albumDao.deleteByAlbumId(albumId)
                                }
                                throw CloudApi.AlbumDeletedException()
                            }

                            AppLog.d(TAG, "downloadItem:  file:${destFile.name} part：$i right")
                            // If the coroutine was cancelled during the blocking call, the
                            // response is discarded and nothing is written.
                            val partData: FilePartDownloadResponse? = if (isActive) {
                                filePartDownloadResponse?.data
                            } else {
                                null
                            }
                            if (filePartDownloadResponse.isSuccessCode() && partData != null) {
                                AppLog.d(TAG, "downloadItem file:${destFile.name} success")
                                val aes256Util = AES256Util

                                // The route's cipher field, URL-safe Base64-decoded, serves as the
                                // key for decrypting the Base64-decoded part payload.
                                val bytes = aes256Util.decrypt(aes256Util.decodeBase64(partData.encryptedFile),
                                        aes256Util.decodeUrlBase64(userRoute.cipher))

                                if (bytes.isNotEmpty()) {
                                    fc.write(ByteBuffer.wrap(bytes), start)
                                    hasDone = true
                                }
                            }
                        } catch (e: IOException) {
                            // An aborted call (via call.cancel) typically surfaces here as an
                            // IOException. It is logged as a cancel, and the part counts as
                            // failed.
                            AppLog.d(TAG, "download cancel")
                        } catch (e: CancellationException) {
                            AppLog.d(TAG, "download cancel")
                            // Cancellation is rethrown so structured concurrency can cancel
                            // sibling parts and reach the outer handler.
                            throw e
                        } catch (e: Exception) {
                            AppLog.e(TAG, e)
                        }
                        return@async hasDone
                    }
                }.all { it.await() }
                // The move is attempted only when all parts succeeded, and its result becomes the
                // return value.
                val moveRight = allRight && AlbumFileUtil.moveFile(destFile, path)
                AppLog.d(TAG, "downloadThumb: allRight=$allRight, result=$moveRight")
                return@coroutineScope moveRight
            }
        } catch (e: CancellationException) {
            AppLog.d(TAG, "cancel outer")
            // On cancellation, every call issued so far is aborted, so pool threads stop blocking
            // on network reads. A failure to cancel one call does not stop the others.
            calls.forEach { call ->
                try {
                    AppLog.d(TAG, "cancel download ${call.request().url}")
                    call.cancel()
                } catch (e: Exception) {
                    AppLog.e(TAG, "cancel download fail ${e.message}")
                }
            }
        }
        // This is reached only after a cancellation, which is swallowed here and reported as false
        // rather than rethrown.
        return@coroutineScope false
    }


}
