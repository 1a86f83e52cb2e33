/*
 * Uploads files to cloud storage for a shared album and keeps the local album data in step with
 * the server. A file goes one of two ways. Up to the route's small-file threshold, it is sent as
 * one encrypted request. Above that, it goes through an init call, then parallel encrypted chunk
 * uploads, then a complete call. Server responses that report the album as deleted trigger a
 * background deletion of the local album rows. A comma-separated list of apply ids kept in a
 * DataStore preference is read and rewritten only under one mutex that all instances share.
 */
package com.coloros.familyguard.album.repository

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.stringPreferencesKey
import com.coloros.melrelio.album.bean.AlbumItemUploadBean
import com.coloros.melrelio.album.db.AlbumContentItem
import com.coloros.melrelio.album.db.AlbumDatabase
import com.coloros.familyguard.album.manager.AlbumUploadManager
import com.coloros.familyguard.album.net.AlbumApi
import com.coloros.familyguard.album.net.BaseFileResponse
import com.coloros.familyguard.album.net.CloudApi
import com.coloros.familyguard.album.net.request.AddUploadedItemsRequest
import com.coloros.familyguard.album.net.request.BigFileUploadCompleteRequest
import com.coloros.familyguard.album.net.request.CancelApplySpaceRequest
import com.coloros.melrelio.album.net.request.GetAlbumItemsRequest
import com.coloros.melrelio.album.net.request.NotifyOtherMembersRequest
import com.coloros.melrelio.album.net.request.PageReqVo
import com.coloros.melrelio.album.net.request.RouteAndSpaceRequest
import com.coloros.melrelio.album.net.request.UploadedItem
import com.coloros.melrelio.album.net.response.AddUploadedItemsResponse
import com.coloros.melrelio.album.net.response.FilePartUploadResponse
import com.coloros.melrelio.album.net.response.FileUploadResponse
import com.coloros.melrelio.album.net.response.GetAlbumItemsResponse
import com.coloros.melrelio.album.net.response.InitBigFileUploadResponse
import com.coloros.melrelio.album.net.response.LargeFileRule
import com.coloros.melrelio.album.net.response.NotifyOtherMembersResponse
import com.coloros.melrelio.album.net.response.RouteAndSpaceResponse
import com.coloros.familyguard.album.net.unwrapResponse
import com.coloros.familyguard.common.bean.network.BaseResponse
import com.coloros.melrelio.common.extension.dataStore as globalDataStore
import com.coloros.familyguard.common.extension.parseResponse
import com.coloros.melrelio.common.extension.readStringSync
import com.coloros.melrelio.common.extension.saveData
import com.coloros.melrelio.common.log.AppLog
import com.coloros.melrelio.common.utils.DigestUtils
import util.encryptString
import crypto2.AES256Util
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody
import java.io.File
import java.nio.ByteBuffer
import java.nio.channels.FileChannel
import java.util.Base64
import java.util.Collections
import java.util.concurrent.CancellationException

/**
 * Implements AlbumSyncApi on top of two Retrofit services. api carries album metadata requests and
 * uploadApi carries file bytes. database holds the local rows, and dispatcher runs blocking file
 * and network work.
 */
class AlbumUploadRepo(
    val api: AlbumApi,
    val uploadApi: CloudApi,
    val database: AlbumDatabase,
    val dispatcher: CoroutineDispatcher
) : AlbumSyncApi {

    /**
     * Resolves to the app-wide DataStore on every access, so every instance reads and writes the
     * same preference file.
     */
    val dataStore: DataStore<Preferences>
        get() = globalDataStore

    /**
     * Sends the final request of a multipart upload, with the same route headers used by
     * initBigFileUpload. If the response code matches CODE_ALBUM_DELETED, it schedules deletion of
     * the local album and then throws AlbumDeletedException, so callers get an exception instead
     * of that response. A null response is returned unchanged.
     */
    suspend fun completeBigFileUpload(
        albumId: String,
        albumOwner: String,
        token: String,
        applyRsp: RouteAndSpaceResponse,
        request: BigFileUploadCompleteRequest
    ): BaseFileResponse<FileUploadResponse>? {
        val headers = CloudApi.HeadersBuilder().apply {
            setAlbumId(albumId)
            setAuthorization(token)
            setAlbumOwnerId(albumOwner)
            setBucket(applyRsp.userRoute.bucket)
            setContentType("application/json;charset=UTF-8")
            setPayloadData(applyRsp.userRoute.payloadData)
            setPayloadDek(applyRsp.userRoute.payloadDek)
            setPartRuleId(applyRsp.sliceRule.ruleId)
        }.headers
        val response = uploadApi.completeBigFileUpload(headers, request).unwrapResponse()
        if (response != null && response.code == CODE_ALBUM_DELETED) {
            deleteLocalAlbum(albumId)
            throw CloudApi.AlbumDeletedException()
        }
        return response
    }

    /**
     * Opens a multipart upload and returns its uploadId and key. It does not check for a deleted
     * album itself; uploadBigFile checks the code right after this call.
     */
    suspend fun initBigFileUpload(
        albumId: String,
        albumOwner: String,
        token: String,
        applyRsp: RouteAndSpaceResponse
    ): BaseFileResponse<InitBigFileUploadResponse>? {
        val headers = CloudApi.HeadersBuilder().apply {
            setAlbumId(albumId)
            setAuthorization(token)
            setAlbumOwnerId(albumOwner)
            setBucket(applyRsp.userRoute.bucket)
            setContentType("application/json;charset=UTF-8")
            setPayloadData(applyRsp.userRoute.payloadData)
            setPayloadDek(applyRsp.userRoute.payloadDek)
            setPartRuleId(applyRsp.sliceRule.ruleId)
        }.headers
        return uploadApi.initBigFileUpload(headers).unwrapResponse()
    }

    /**
     * Builds a Retrofit call for one chunk but does not execute it, so the caller can keep a
     * handle and cancel it. The MD5 header is computed over the plaintext chunk. The body is the
     * chunk AES-encrypted with the key decoded from the route's cipher field.
     */
    fun uploadChunkCall(
        albumId: String,
        albumOwner: String,
        cloudToken: String,
        route: RouteAndSpaceResponse,
        content: ByteArray,
        initBigFileUploadResponse: InitBigFileUploadResponse,
        partNumber: Int,
        largeFileRule: LargeFileRule
    ): retrofit2.Call<BaseFileResponse<FilePartUploadResponse>> {
        val headers = CloudApi.HeadersBuilder().apply {
            setAuthorization(cloudToken)
            setAlbumId(albumId)
            setAlbumOwnerId(albumOwner)
            setBucket(route.userRoute.bucket)
            setContentType("application/octet-stream")
            setMd5(DigestUtils.getBytesMd5(content))
            setPayloadData(route.userRoute.payloadData)
            setPayloadDek(route.userRoute.payloadDek)
            setPartUploadId(initBigFileUploadResponse.uploadId)
            setPartNumber(partNumber)
            setPartSize(largeFileRule.sliceSize)
            // The part file id header carries the init response key as URL-safe Base64 of its
            // bytes.
            setPartFileId(Base64.getUrlEncoder().encodeToString(initBigFileUploadResponse.key.toByteArray()))
            setChunkSize(content.size)
            setPartRuleId(route.sliceRule.ruleId)
        }.headers
        return uploadApi.uploadFilePart(
            headers,
            AES256Util.encrypt(
                content,
                AES256Util.decodeUrlBase64(route.userRoute.cipher)
            ).toRequestBody("application/octet-stream".toMediaType())
        )
    }

    /**
     * Splits the file by the chosen slice rule and uploads every part concurrently. It completes
     * the upload only after every part has finished, and returns null if init gives no data or no
     * rule fits the file size.
     */
    suspend fun uploadBigFile(
        file: File,
        albumId: String,
        albumOwner: String,
        cloudToken: String,
        route: RouteAndSpaceResponse
    ): BaseFileResponse<FileUploadResponse>? = coroutineScope {
        // This list is synchronized because each part's coroutine adds its call from the
        // dispatcher's threads while the finally block iterates it.
        val uploadCalls = Collections.synchronizedList(mutableListOf<retrofit2.Call<*>>())
        try {
            val response = initBigFileUpload(albumId, albumOwner, cloudToken, route)
            if (response != null && response.code == CODE_ALBUM_DELETED) {
                deleteLocalAlbum(albumId)
                throw CloudApi.AlbumDeletedException()
            }
            val uploadRsp = response?.data
            // Takes the rule with the smallest maxThreshold that is still above the file length.
            // For example, with thresholds 100 and 500, a file of length 200 gets the 500 rule and
            // a file of length 500 gets none.
            val rule = route.sliceRule.largeFileRules.sortedBy { it.maxThreshold }
                .firstOrNull { file.length() < it.maxThreshold }
            uploadRsp ?: return@coroutineScope null
            rule ?: return@coroutineScope null
            val partSize = rule.sliceSize
            // This is a ceiling division. With length 10 and slice size 4, num is 2 + 1 = 3 and
            // lastPartSize is 10 % 4 = 2; with length 8, num is 2 and lastPartSize is 4.
            val num = file.length() / partSize + if (file.length() % partSize == 0L) 0L else 1L
            // the last part holds the remainder, or a full part when the size divides evenly
            val lastPartSize = if (file.length() % partSize == 0L) partSize.toLong() else file.length() % partSize
            // One channel is shared by all parts. The positional read(buffer, offset) does not
            // move the channel position, so concurrent reads at index * partSize (0, 4, 8 in the
            // example) do not interfere.
            FileChannel.open(file.toPath()).use { channel ->
                val uploadJobs = mutableListOf<Deferred<*>>()
                (0 until num).forEach { index ->
                    uploadJobs.add(async(dispatcher) {
                        val size = if (index == num - 1) lastPartSize else partSize
                        val byteBuffer = ByteBuffer.allocate(size.toInt())
                        channel.read(byteBuffer, index * partSize)
                        // Part numbers sent to the server start at 1, while index starts at 0.
                        val uploadPartCall = uploadChunkCall(
                            albumId, albumOwner, cloudToken, route, byteBuffer.array(), uploadRsp,
                            (index + 1).toInt(), rule
                        )
                        // The call is registered before ensureActive, so a call is in the list
                        // before it runs and the finally block can cancel it.
                        uploadCalls.add(uploadPartCall)
                        // Stops a part whose scope was already cancelled, for example by a failing
                        // sibling, before it starts a network request.
                        ensureActive()
                        uploadPartCall.execute()
                    })
                }
                // Every part must finish before the complete request. If a part throws,
                // coroutineScope cancels the remaining parts and rethrows.
                uploadJobs.forEach { it.await() }
            }
            val completeRsp = completeBigFileUpload(
                albumId, albumOwner, cloudToken, route, BigFileUploadCompleteRequest(
                    uploadId = uploadRsp.uploadId,
                    key = uploadRsp.key,
                    contentLength = file.length(),
                    partCount = num,
                    partSize = rule.sliceSize,
                    lastPartSize = lastPartSize,
                )
            )
            completeRsp
        } catch (e: CancellationException) {
            // Cancellation is turned into a null result and does not propagate to the caller.
            AppLog.d(TAG, "uploadBigFile: outer cancel")
            null
        } finally {
            // Cancels every registered part call on any exit, so HTTP requests still in flight
            // stop when the scope ends early.
            synchronized(uploadCalls) { uploadCalls.forEach { it.cancel() } }
        }
    }

    /**
     * Reads the whole file into memory and sends it encrypted in one request on the dispatcher. It
     * returns the unwrapped response, or null if cancelled.
     */
    suspend fun uploadSmallFile(
        file: File,
        albumId: String,
        albumOwner: String,
        cloudToken: String,
        route: RouteAndSpaceResponse
    ): BaseFileResponse<FileUploadResponse>? = coroutineScope {
        var uploadCall: retrofit2.Call<BaseFileResponse<FileUploadResponse>>? = null
        try {
            async(dispatcher) {
                val data = file.readBytes()
                val headers = CloudApi.HeadersBuilder().apply {
                    setAlbumId(albumId)
                    setAuthorization(cloudToken)
                    setAlbumOwnerId(albumOwner)
                    setBucket(route.userRoute.bucket)
                    setContentType("application/octet-stream")
                    setMd5(DigestUtils.getBytesMd5(data))
                    setPayloadData(route.userRoute.payloadData)
                    setPayloadDek(route.userRoute.payloadDek)
                    setPartRuleId(route.sliceRule.ruleId)
                }.headers
                val call = uploadApi.uploadFile(
                    headers,
                    AES256Util.encrypt(
                        data,
                        AES256Util.decodeUrlBase64(route.userRoute.cipher)
                    ).toRequestBody("application/octet-stream".toMediaType())
                )
                // The call is stored before execute() so that the finally block can cancel a
                // request that is blocking when the coroutine is cancelled.
                uploadCall = call
                call.execute().unwrapResponse()
            }.await()
        } catch (e: CancellationException) {
            AppLog.e(TAG, "uploadSmallFile: outer cancel")
            null
        } finally {
            uploadCall?.cancel()
        }
    }

    /**
     * Launches on GlobalScope, so the deletion is not cancelled along with the caller's scope,
     * even when the caller throws right afterward. It returns before the rows are deleted.
     */
    fun deleteLocalAlbum(albumId: String) {
        GlobalScope.launch(dispatcher) {
            database.albumDao.deleteByAlbumId(albumId)
        }
    }

    /**
     * Fetches one page of album items. On success, it stores locally only those server items that
     * match a file this device has uploaded. The response is returned whether or not anything was
     * stored.
     */
    override suspend fun getAlbumItems(
        dataOwner: String,
        albumId: String,
        vo: PageReqVo
    ): BaseResponse<GetAlbumItemsResponse>? {
        AppLog.d(
            TAG,
            "loadAlbumItems items dataOwner: ${encryptString(dataOwner)} albumId:$albumId"
        )
        val response = api.getAlbumItems(
                GetAlbumItemsRequest(
                    atlasId = albumId, pageReq = vo
                )
            ).parseResponse()
        if (response?.isSuccess() == true) {
            val originList = mutableListOf<AlbumItemUploadBean>()
            // Takes upload entries that have an uploadItem and a singleUploadStatusCode of 2 from
            // the manager's snapshot. A null snapshot leaves originList empty, so nothing is
            // stored.
            AlbumUploadManager.getUploadBeanSnapshot()?.itemUploadList?.values?.filter {
                it.uploadItem != null && it.singleUploadStatusCode == 2
            }?.let { originList.addAll(it) }
            // data is assumed to be non-null whenever the response reports success; otherwise this
            // throws.
            val items = response.data!!.items
            val netList =
                items.filter { item -> originList.any { it.uploadItem?.fileId == item.fileId } }
            AppLog.d(
                TAG,
                "loadAlbumItems origin size:${originList.size} net: ${netList.size}"
            )
            val oldList = database.albumContentItemDao.getContentItems(dataOwner, albumId)
            val albumItems = mutableListOf<AlbumContentItem>()
            for (item in netList) {
                var id: Int = -1
                // An existing row matches on both fileId and imageId equal to globalId. Its _id is
                // reused so the insert targets that row. With no match, id stays at -1 and the new
                // item keeps its default id.
                for (old in oldList) {
                    if (old.fileId == item.fileId && old.imageId == item.globalId) {
                        id = old.get_id() ?: -1
                        break
                    }
                }
                val dbItem = item.toDatabasePhotoItem(dataOwner, albumId)
                if (id != -1) {
                    dbItem.set_id(id)
                }
                albumItems.add(dbItem)
            }
            AppLog.d(TAG, "loadAlbumItems end update size:${albumItems.size}")
            // The upload bean is cleared only when at least one server item matched, so unmatched
            // uploads stay tracked for a later page.
            if (albumItems.isNotEmpty()) {
                AlbumUploadManager.clearUploadBean()
                database.albumContentItemDao.insertAll(albumItems)
            }
        }
        return response
    }

    /**
     * Registers uploaded items under an apply id. If the code equals CODE_ALBUM_DELETED_EX, it
     * schedules local deletion but still returns the response and does not throw, unlike the
     * upload path. Cancellation returns null.
     */
    override suspend fun addUploadedItems(
        albumId: String,
        applyId: String,
        albumOwner: String,
        items: List<UploadedItem>
    ): BaseResponse<AddUploadedItemsResponse>? {
        return try {
            AppLog.d(
                TAG,
                "addUploadedItems for download applyId: ${encryptString(applyId)} albumId:${
                    encryptString(
                        albumId
                    )
                } items:${items.joinToString(";")}}"
            )
            val parseResponse = api.addUploadedItems(
                    AddUploadedItemsRequest(
                        albumId = albumId,
                        applyId = applyId,
                        uploadList = items,
                        albumOwnerId = albumOwner
                    )
                ).parseResponse()
            if (parseResponse?.code == CODE_ALBUM_DELETED_EX) {
                deleteLocalAlbum(albumId)
            }
            parseResponse
        } catch (e: CancellationException) {
            null
        }
    }

    /**
     * Passes the album id to clearUploadCache, which treats it as an entry in the apply-id list.
     */
    override suspend fun deleteAlbum(albumId: String) {
        clearUploadCache(listOf(albumId))
    }

    /**
     * Cancels the space application for a single apply id for the given space owner.
     */
    override suspend fun unshareAlbum(spaceOwnerId: String, applyId: String): BaseResponse<Any>? {
        AppLog.d(
            TAG,
            "cancelApplySpace spaceOwnerID: ${encryptString(spaceOwnerId)} applyId:${encryptString(applyId)}}"
        )
        //取消申请空间
        return api.cancelApplySpace(CancelApplySpaceRequest(spaceOwnerId, listOf(applyId))).parseResponse()
    }

    /**
     * Requests the upload route and storage space for applySize from the given owner's space. The
     * returned route, slice rule and cipher drive uploadFile.
     */
    override suspend fun getRouteAndSpace(
        spaceOwnerId: String,
        applySize: Int
    ): BaseResponse<RouteAndSpaceResponse>? {
        AppLog.d(
            TAG,
            "applyRouteAndSpace spaceOwnerID: ${encryptString(spaceOwnerId)} applySize:$applySize}"
        )
        //申请路由和空间
        return api.applyRouteAndSpace(RouteAndSpaceRequest(applySize, spaceOwnerId)).parseResponse()
    }

    /**
     * A length equal to smallFileThreshold still takes the single-request path. For example, with
     * a threshold of 100, a 100-byte file is sent whole and a 101-byte file is sliced.
     */
    override suspend fun uploadFile(
        filePath: String,
        albumId: String,
        albumOwner: String,
        cloudToken: String,
        response: RouteAndSpaceResponse
    ): BaseFileResponse<FileUploadResponse>? {
        val file = File(filePath)
        return if (file.length() <= response.sliceRule.smallFileThreshold) {
            uploadSmallFile(File(filePath), albumId, albumOwner, cloudToken, response)
        } else {
            val startTime = System.currentTimeMillis()
            uploadBigFile(file, albumId, albumOwner, cloudToken, response).also {
                AppLog.d(
                    TAG,
                    "uploadFile: complete in ${System.currentTimeMillis() - startTime} "
                )
            }
        }
    }

    /**
     * Returning from inside withLock still releases the mutex. A missing or empty preference gives
     * an empty list instead of a list holding one empty string.
     */
    override suspend fun getLocalAlbumIds(): List<String> {
        applySpaceMutex.withLock {
            return readStringSync(dataStore, spaceApplyIdKey)?.takeIf { it.isNotEmpty() }?.split(",") ?: listOf()
        }
    }

    override suspend fun getHomeShareToken(): BaseResponse<String>? {
        return try {
            api.getHomeShareToken().parseResponse()
        } catch (e: CancellationException) {
            null
        }
    }

    /**
     * Cancels the space applications for several apply ids in one request.
     */
    override suspend fun removeItems(
        spaceOwnerId: String,
        applyIds: List<String>
    ): BaseResponse<Any>? {
        AppLog.d(
            TAG,
            "cancelApplySpace spaceOwnerID: ${encryptString(spaceOwnerId)} applyId:${applyIds}}"
        )
        //取消申请空间
        return api.cancelApplySpace(CancelApplySpaceRequest(spaceOwnerId, applyIds)).parseResponse()
    }

    /**
     * Rewrites the stored list without the given ids. For example, with "a,b,c" and ["b"], it
     * stores "a,c". remove drops only the first occurrence, so a duplicated id keeps one copy.
     * Removing every id stores an empty string, and a missing or empty value is left untouched.
     */
    override suspend fun clearUploadCache(applyIds: List<String>) {
        applySpaceMutex.withLock {
            readStringSync(dataStore, spaceApplyIdKey)?.let { applyIdCacheString ->
                if (applyIdCacheString.isNotEmpty()) {
                    val applyIdsBack = mutableListOf<String>()
                    applyIdsBack.addAll(applyIdCacheString.split(","))
                    applyIds.forEach { applyId ->
                        applyIdsBack.remove(applyId)
                    }
                    val newApplyIdBuilder = StringBuilder()
                    applyIdsBack.forEach { applyId ->
                        if (newApplyIdBuilder.isEmpty()) {
                            newApplyIdBuilder.append(applyId)
                        } else {
                            newApplyIdBuilder.append(",$applyId")
                        }
                    }
                    saveData(dataStore, spaceApplyIdKey, newApplyIdBuilder.toString())
                }
            }
        }
    }

    /**
     * Appends applyId to the stored comma list, or stores it alone when the list is empty, so "a"
     * becomes "a,b". No duplicate check is made.
     */
    override suspend fun removeLocalRecord(applyId: String) {
        applySpaceMutex.withLock {
            val spaceUserIdCache = readStringSync(dataStore, spaceApplyIdKey)
            if (spaceUserIdCache.isNullOrEmpty()) {
                saveData(dataStore, spaceApplyIdKey, applyId)
            } else {
                saveData(dataStore, spaceApplyIdKey, spaceUserIdCache + "," + applyId)
            }
        }
    }

    /**
     * Moves the member-notification request onto Dispatchers.IO, whatever dispatcher the caller
     * uses.
     */
    override suspend fun notifyOtherMembers(
        notifyOtherMembersRequest: NotifyOtherMembersRequest
    ): BaseResponse<NotifyOtherMembersResponse>? =
        withContext(Dispatchers.IO) {
            api.notifyOtherMembers(notifyOtherMembersRequest).parseResponse()
        }

    companion object {
        private val spaceApplyIdKey = stringPreferencesKey("sPAceApplyId")
        private const val TAG = "AlbumUploadRepo"
        /**
         * The mutex lives in the companion object, so read-modify-write of the apply-id preference
         * is serialized across all instances, not per repository.
         */
        private val applySpaceMutex = Mutex()
        /**
         * The upload responses compare against this code. CODE_ALBUM_DELETED_EX below is compared
         * against the metadata API response in addUploadedItems.
         */
        private const val CODE_ALBUM_DELETED = 940416 // 共享相册已被删除
        private const val CODE_ALBUM_DELETED_EX = 8002002
    }
}
