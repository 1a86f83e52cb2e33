/*
 * Uploads picked files to a cloud album and wraps the related space, token and payment calls on
 * albumApi. The caller first gets a RouteAndSpaceResponse from applyRouteAndSpace. uploadFile then
 * uses its slice rule to send the file either as one encrypted request or, above the small-file
 * threshold, as an init call, concurrent encrypted parts and a completion call. The part and
 * small-file uploads run on one four-thread dispatcher that every instance shares, and their
 * retrofit Calls are kept so that a cancelled coroutine can cancel them. Whenever a cloud response
 * carries code 940416, the album's local rows are deleted in the background and
 * AlbumDeletedException is thrown.
 */
package com.coloros.familyguard.album.repository

import com.coloros.melrelio.album.db.AlbumDatabase
import com.coloros.familyguard.album.net.AlbumApi
import com.coloros.familyguard.album.net.BaseFileResponse
import com.coloros.familyguard.album.net.CloudApi
import com.coloros.familyguard.album.net.request.BigFileUploadCompleteRequest
import com.coloros.familyguard.album.net.request.CancelApplySpaceRequest
import com.coloros.melrelio.album.net.request.RouteAndSpaceRequest
import com.coloros.melrelio.album.net.response.FilePartUploadResponse
import com.coloros.melrelio.album.net.response.FileUploadResponse
import com.coloros.melrelio.album.net.response.InitBigFileUploadResponse
import com.coloros.melrelio.album.net.response.LargeFileRule
import com.coloros.melrelio.album.net.response.RouteAndSpaceResponse
import com.coloros.familyguard.album.net.unwrapResponse
import com.coloros.familyguard.common.bean.network.BaseResponse
import com.coloros.familyguard.common.extension.parseResponse
import com.coloros.melrelio.common.log.AppLog
import com.coloros.melrelio.common.utils.DigestUtils
import util.encryptString
import crypto2.AES256Util
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExecutorCoroutineDispatcher
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody
import retrofit2.Call
import java.io.File
import java.io.IOException
import java.nio.ByteBuffer
import java.nio.channels.FileChannel
import java.util.Base64
import java.util.concurrent.CancellationException
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.Executors
import java.util.concurrent.ThreadFactory
import java.util.concurrent.atomic.AtomicInteger

private const val TAG = "ImagePikerRepo"

/**
 * albumApi carries the account and space requests, and cloudApi carries the file traffic. database
 * is used only to remove an album's local rows.
 */
class ImagePikerRepo(private val albumApi: AlbumApi, val cloudApi: CloudApi, val database: AlbumDatabase) :
    PaymentInfoApi {
    companion object {
        /**
         * Lives in the companion object, so every repository instance shares these four threads.
         * At most four part reads, encryptions and blocking execute() calls run at once across all
         * uploads.
         */
        val dispatcher: ExecutorCoroutineDispatcher =
            Executors.newFixedThreadPool(4, object : ThreadFactory {
                private val threadIndex = AtomicInteger(0)

                override fun newThread(r: Runnable?): Thread {
                    // Numbers the threads 0, 1, 2 and so on from a shared counter, so each upload
                    // thread has a distinct name in logs.
                    return Thread({ r?.run() }, "ImagePikerRepo-upload-${threadIndex.getAndIncrement()}")
                }
            }).asCoroutineDispatcher()
    }

    /**
     * Yields the data field of the parsed response, or null when parseResponse returns null.
     */
    override suspend fun getPaymentInfo() = albumApi.getPaymentPageInfo().parseResponse()?.data

    /**
     * 申请空间
     * @param spaceOwnerId 用户账号
     * @param applySize 申请空间的大小
     */
    suspend fun applyRouteAndSpace(spaceOwnerId: String, applySize: Int): BaseResponse<RouteAndSpaceResponse>? {
        // Passes the owner id through encryptString before logging, so the raw account id is not
        // written to the log.
        AppLog.d("OF_Album", "applyRouteAndSpace spaceOwnerID: ${spaceOwnerId.encryptString()} applySize:$applySize}")
        return albumApi.applyRouteAndSpace(RouteAndSpaceRequest(applySize, spaceOwnerId)).parseResponse()
    }

    /**
     * 释放空间
     * @param spaceOwnerId 用户账号
     * @param applyId 申请空间的ID
     */
    suspend fun cancelApplySpace(spaceOwnerId: String, applyId: String): BaseResponse<Any>? {
        AppLog.d("OF_Album", "cancelApplySpace spaceOwnerID: ${spaceOwnerId.encryptString()} applyId:${applyId.encryptString()}}")
        // The request takes a list of ids, so the single applyId is wrapped in a one-element list.
        return albumApi.cancelApplySpace(CancelApplySpaceRequest(spaceOwnerId, listOf(applyId))).parseResponse()
    }

    /**
     * 完成分片上传
     * @param albumId 相册ID
     * @param albumOwner 相册拥有者
     * @param cloudToken 云盘Token
     * @param routeResponse [applyRouteAndSpace]返回值
     * @param request 完成分片上传的请求参数
     */
    suspend fun completeBigFileUpload(
        albumId: String,
        albumOwner: String,
        cloudToken: String,
        routeResponse: RouteAndSpaceResponse,
        request: BigFileUploadCompleteRequest
    ): BaseFileResponse<FileUploadResponse>? {
        // Builds the same header set as initBigFileUpload, with a JSON content type and the
        // route's bucket, payload data and DEK, and slice rule id. The server can then match the
        // completion to the session opened by initBigFileUpload.
        val headers = CloudApi.HeadersBuilder().setAlbumId(albumId)
            .setAuthorization(cloudToken)
            .setAlbumOwnerId(albumOwner)
            .setBucket(routeResponse.userRoute.bucket)
            .setContentType("application/json;charset=UTF-8")
            .setPayloadData(routeResponse.userRoute.payloadData)
            .setPayloadDek(routeResponse.userRoute.payloadDek)
            .setPartRuleId(routeResponse.sliceRule.ruleId)
            .headers
        val response = cloudApi.completeBigFileUpload(headers, request).unwrapResponse()
        // 940416: 相册已被删除
        if (response?.code == 940416) {
            // Deletion is launched and not awaited, so the exception below is thrown before the
            // rows are necessarily gone.
            deleteLocalAlbum(albumId)
            throw CloudApi.AlbumDeletedException()
        }
        return response
    }

    /**
     * 获取Home分享Token
     */
    suspend fun getHomeShareToken(): String? {
        // A cancelled request yields null instead of propagating the cancellation, so callers
        // cannot tell it apart from a missing token.
        return try {
            albumApi.getHomeShareToken().parseResponse()?.data
        } catch (e: CancellationException) {
            null
        }
    }

    /**
     * 初始化分片上传
     * @param albumId 相册ID
     * @param albumOwner 相册拥有者
     * @param cloudToken 云盘Token
     * @param routeResponse [applyRouteAndSpace]返回值
     */
    suspend fun initBigFileUpload(
        albumId: String,
        albumOwner: String,
        cloudToken: String,
        routeResponse: RouteAndSpaceResponse
    ): BaseFileResponse<InitBigFileUploadResponse>? {
        val headers = CloudApi.HeadersBuilder()
            .setAlbumId(albumId)
            .setAuthorization(cloudToken)
            .setAlbumOwnerId(albumOwner)
            .setBucket(routeResponse.userRoute.bucket)
            .setContentType("application/json;charset=UTF-8")
            .setPayloadData(routeResponse.userRoute.payloadData)
            .setPayloadDek(routeResponse.userRoute.payloadDek)
            .setPartRuleId(routeResponse.sliceRule.ruleId)
            .headers
        // Returns the cloud result as it is; uploadBigFile checks it for code 940416 and for
        // missing data.
        return cloudApi.initBigFileUpload(headers).unwrapResponse()
    }

    /**
     * 文件上传，当前无断点续传
     *
     * @param albumId 相册ID
     * @param albumOwner 相册拥有者
     * @param cloudToken 云盘Token
     * @param routeResponse [applyRouteAndSpace]返回值
     */
    suspend fun uploadFile(
        filePath: String,
        albumId: String,
        albumOwner: String,
        cloudToken: String,
        routeResponse: RouteAndSpaceResponse
    ): BaseFileResponse<FileUploadResponse>? {
        val file = File(filePath)
        // The comparison is inclusive: with a threshold of 1000, a 1000-byte file goes the
        // single-request way and a 1001-byte file is sliced.
        return if (file.length() <= routeResponse.sliceRule.smallFileThreshold) {
            uploadSmallFile(File(filePath), albumId, albumOwner, cloudToken, routeResponse)
        } else {
            val startTime = System.currentTimeMillis()
            // apply leaves the result unchanged and only logs the elapsed milliseconds of the
            // sliced upload.
            uploadBigFile(file, albumId, albumOwner, cloudToken, routeResponse).apply {
                AppLog.d(TAG, "uploadFile: complete in ${System.currentTimeMillis() - startTime} ")
            }
        }
    }

    /**
     * 上传文件分片
     *
     * @param albumId 相册ID
     * @param albumOwner 相册拥有者
     * @param cloudToken 云盘Token
     * @param route [applyRouteAndSpace]返回值
     * @param content 分片内容
     * @param initBigFileUploadResponse [initBigFileUpload]返回值
     * @param partIndex 分片序列号
     * @param largeFileRule 大文件分片规则
     */
    fun uploadFilePart(
        albumId: String,
        albumOwner: String,
        cloudToken: String,
        route: RouteAndSpaceResponse,
        content: ByteArray,
        initBigFileUploadResponse: InitBigFileUploadResponse,
        partIndex: Int,
        largeFileRule: LargeFileRule
    ): Call<BaseFileResponse<FilePartUploadResponse>> {
        // Part size is the rule's slice size while chunk size is the real content length, so they
        // differ only for a shorter last part. The MD5 header is computed on the plain bytes,
        // while the body sent is the encrypted form. The file id is the URL-safe Base64 of the
        // key's UTF-8 bytes.
        val headers = CloudApi.HeadersBuilder()
            .setAuthorization(cloudToken)
            .setAlbumId(albumId)
            .setAlbumOwnerId(albumOwner)
            .setBucket(route.userRoute.bucket)
            .setContentType("application/octet-stream")
            .setMd5(DigestUtils.getBytesMd5(content))
            .setPayloadData(route.userRoute.payloadData)
            .setPayloadDek(route.userRoute.payloadDek)
            .setPartUploadId(initBigFileUploadResponse.uploadId)
            .setPartNumber(partIndex)
            .setPartSize(largeFileRule.sliceSize)
            .setPartFileId(Base64.getUrlEncoder().encodeToString(initBigFileUploadResponse.key.toByteArray()))
            .setChunkSize(content.size)
            .setPartRuleId(route.sliceRule.ruleId)
            .headers
        // Returns an unexecuted Call; uploadBigFile executes it on the upload dispatcher and keeps
        // it for cancellation. The body is encrypted with the key decoded from
        // route.userRoute.cipher.
        return cloudApi.uploadFilePart(headers, "application/octet-stream".toMediaType().run {
            AES256Util.encrypt(content, AES256Util.decodeUrlBase64(route.userRoute.cipher)).toRequestBody(this)
        })
    }

    fun deleteLocalAlbum(albumId: String) {
        // Fire-and-forget on GlobalScope, so the deletion outlives the caller's coroutine and its
        // failures never reach the caller.
        GlobalScope.launch(Dispatchers.IO) {
            database.albumDao.deleteByAlbumId(albumId)
        }
    }

    /**
     * 切片并发上传大文件
     *
     * @param file 需要上传的文件
     * @param albumId 相册ID
     * @param albumOwner 相册拥有者
     * @param cloudToken 云盘Token
     * @param route [applyRouteAndSpace]返回值
     */
    private suspend fun uploadBigFile(
        file: File,
        albumId: String,
        albumOwner: String,
        cloudToken: String,
        route: RouteAndSpaceResponse
    ): BaseFileResponse<FileUploadResponse>? {
        return coroutineScope {
            // Collects every part Call as it is created, from several pool threads at once, so the
            // cancel path can abort the requests still in flight.
            val uploadJob = CopyOnWriteArrayList<Call<BaseFileResponse<FilePartUploadResponse>>>()
            try {
                val initResponse = initBigFileUpload(albumId, albumOwner, cloudToken, route)
                // 940416: 相册已被删除
                if (initResponse?.code == 940416) {
                    deleteLocalAlbum(albumId)
                    throw CloudApi.AlbumDeletedException()
                }
                // A missing data block ends the upload with null before any part is read.
                val initResultData = initResponse?.data ?: return@coroutineScope null
                // Picks the smallest rule whose maxThreshold is strictly above the file length.
                // With thresholds 100 and 500, a 100-byte file takes the 500 rule. A file at or
                // above every threshold returns null.
                val largeFileRule: LargeFileRule = route.sliceRule.largeFileRules.sortedBy {
                    it.maxThreshold
                }.find {
                    it.maxThreshold > file.length()
                } ?: return@coroutineScope null
                // This is the ceiling of length divided by slice size. Length 10 with slice 4
                // gives 3 slices and a last slice of 2. Length 8 gives 2 slices and a last slice
                // of the full 4.
                val sliceCount =
                    (file.length() / largeFileRule.sliceSize) + if (file.length() % largeFileRule.sliceSize == 0L) 0L else 1L
                val lastSliceSize =
                    if (file.length() % largeFileRule.sliceSize == 0L) largeFileRule.sliceSize.toLong() else file.length() % largeFileRule.sliceSize

                // use closes the channel only after every part has been awaited below, because all
                // the parts read from this one channel.
                FileChannel.open(file.toPath()).use { fileChannel ->
                    val job =
                        (0L until sliceCount).map {
                            // One async per slice. The dispatcher bounds how many run at the same
                            // time.
                            async(dispatcher) {
                                AppLog.d(TAG, "uploadBigFile: file:${file.name} part:$it in")
                                val size =
                                    if (it == sliceCount - 1) lastSliceSize else largeFileRule.sliceSize
                                val bytes = ByteBuffer.allocate(size.toInt()).apply {
                                    // The read is positional at offset index times slice size, so
                                    // it does not move the channel's shared position that the
                                    // parallel parts also use.
                                    fileChannel.read(this, it * largeFileRule.sliceSize)
                                }.array()
                                return@async if (bytes.isNotEmpty()) {
                                    // Slice indexes start at 0, but part numbers sent to the
                                    // server start at 1.
                                    uploadFilePart(
                                        albumId,
                                        albumOwner,
                                        cloudToken,
                                        route,
                                        bytes,
                                        initResultData,
                                        (it + 1).toInt(),
                                        largeFileRule
                                    ).apply {
                                        uploadJob.add(this)
                                    }.run {
                                        try {
                                            // execute() blocks this pool thread until the part's
                                            // response arrives.
                                            val response = execute().unwrapResponse()
                                            // 940416: 相册已被删除
                                            if (response?.code == 940416) {
                                                deleteLocalAlbum(albumId)
                                                throw CloudApi.AlbumDeletedException()
                                            }
                                            AppLog.d(TAG, "uploadBigFile: file:${file.name} part:$it out")
                                            response
                                        } catch (e: IOException) {
                                            // An IOException, including one raised when a Call is
                                            // cancelled, turns this part into null instead of
                                            // failing the whole scope.
                                            AppLog.d(TAG, "uploadBigFile: cancel ${e.message}")
                                            null
                                        }
                                    }
                                } else {
                                    AppLog.d(TAG, "uploadBigFile: file:${file.name} part:$it fail")
                                    null
                                }
                            }
                        }
                    // Waits for every part. A single null part skips the completion call and
                    // returns null for the whole upload.
                    if (job.map { it.await() }.any { it == null }) return@coroutineScope null
                }
                // Sends the totals the slicing used: uploadId, key, file length, slice count,
                // slice size and last slice size. These must match the parts already sent.
                completeBigFileUpload(
                    albumId,
                    albumOwner,
                    cloudToken,
                    route,
                    BigFileUploadCompleteRequest(
                        initResultData.uploadId,
                        initResultData.key,
                        file.length(),
                        sliceCount,
                        largeFileRule.sliceSize,
                        lastSliceSize
                    )
                )
            } catch (e: CancellationException) {
                AppLog.d(TAG, "uploadBigFile: outer cancel")
                // Only CancellationException is caught here; it cancels every Call created so far
                // and returns null.
                uploadJob.forEach { it.cancel() }
                null
            }
        }
    }

    /**
     * 大小不超过小文件阈值的文件直接上传
     *
     * @param file 需要上传的文件
     * @param albumId 相册ID
     * @param albumOwner 相册拥有者
     * @param cloudToken 云盘Token
     * @param route [applyRouteAndSpace]返回值
     */
    private suspend fun uploadSmallFile(
        file: File,
        albumId: String,
        albumOwner: String,
        cloudToken: String,
        route: RouteAndSpaceResponse
    ): BaseFileResponse<FileUploadResponse>? {
        return coroutineScope {
            var call: Call<BaseFileResponse<FileUploadResponse>>? = null
            try {
                // Runs the file read, the encryption and the blocking execute() on the upload
                // dispatcher, and is awaited at once.
                async(dispatcher) {
                    // The read is outside the inner try, so an IOException here, for example for a
                    // missing file, is not turned into null by that catch.
                    val src = file.readBytes()
                    val md5 = DigestUtils.getBytesMd5(src)
                    val headers = CloudApi.HeadersBuilder()
                        .setAuthorization(cloudToken)
                        .setAlbumId(albumId)
                        .setAlbumOwnerId(albumOwner)
                        .setBucket(route.userRoute.bucket)
                        .setContentType("application/octet-stream")
                        .setMd5(md5)
                        .setPartRuleId(route.sliceRule.ruleId)
                        .setPayloadData(route.userRoute.payloadData)
                        .setPayloadDek(route.userRoute.payloadDek)
                        .headers
                    "application/octet-stream".toMediaType().run {
                        AES256Util.encrypt(src, AES256Util.decodeUrlBase64(route.userRoute.cipher)).toRequestBody(this)
                    }.let {
                        // Kept in the outer variable so the cancellation handler can cancel the
                        // request while it is in flight.
                        call = cloudApi.uploadFile(headers, it)
                        try {
                            AppLog.d(TAG, "uploadSmallFile: file:${file.name} in")
                            val response = call?.execute()?.unwrapResponse()?.apply {
                                // Sets the response's md5 field to the digest computed locally
                                // from the plain bytes.
                                data?.md5 = md5
                            }
                            // 940416: 相册已被删除
                            if (response?.code == 940416) {
                                deleteLocalAlbum(albumId)
                                throw CloudApi.AlbumDeletedException()
                            }
                            AppLog.d(TAG, "uploadSmallFile: file:${file.name} out")
                            response
                        } catch (e: IOException) {
                            AppLog.d(TAG, "uploadSmallFile: upload exception ${e.message}")
                            null
                        }
                    }
                }.await()
            } catch (e: CancellationException) {
                AppLog.e(TAG, "uploadSmallFile: outer cancel")
                // The Call is null if cancellation came before it was created; in that case
                // nothing is cancelled and null is returned.
                call?.cancel()
                null
            }
        }
    }
}
