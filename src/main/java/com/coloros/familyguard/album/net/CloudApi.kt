/*
 * Declares the cloud file-transfer endpoints and a header builder whose map every endpoint takes
 * through @HeaderMap. Upload endpoints cover a whole-file post plus init, part and complete calls;
 * download endpoints fetch files and custom thumbnails by name. The part upload, part download and
 * whole upload calls return Call objects, while the rest suspend and return Response. All replies
 * are wrapped in BaseFileResponse, ready for unwrapResponse.
 */
package com.coloros.familyguard.album.net

import android.os.Build
import com.coloros.familyguard.album.net.request.BigFileUploadCompleteRequest
import com.coloros.timemanagement.net.ApiClient
import com.coloros.melrelio.album.net.response.FilePartDownloadResponse
import com.coloros.melrelio.album.net.response.FilePartUploadResponse
import com.coloros.melrelio.album.net.response.FileUploadResponse
import com.coloros.melrelio.album.net.response.InitBigFileUploadResponse
import com.coloros.melrelio.album.net.response.ThumbDownloadResponse
import okhttp3.RequestBody
import pref.PrefManager
import retrofit2.Call
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.POST
import retrofit2.http.Path

interface CloudApi {


    /**
     * Returns a Call rather than suspending, so the request is sent only when the caller executes
     * or enqueues it; uploadFilePart and uploadFile work the same way.
     */
    @GET("/open-io/v1/share/get/{filename}")
    fun downloadFilePart(
        @HeaderMap headers: Map<String, String>,
        @Path("filename") filename: String
    ): Call<BaseFileResponse<FilePartDownloadResponse>>


    /**
     * 下载自定义缩略图
     */
    @GET("/open-io/v1/share/custom-thumb/{filename}")
    suspend fun downloadCustomThumb(
        @HeaderMap headers: Map<String, String>,
        @Path("filename") fileUrl: String
    ): Response<BaseFileResponse<ThumbDownloadResponse>>


    @POST("/open-io/v1/uploadpart")
    fun uploadFilePart(
        @HeaderMap headers: Map<String, String>,
        @Body body: RequestBody
    ): Call<BaseFileResponse<FilePartUploadResponse>>

    /**
     * 初始化大文件上传
     */
    @POST("/open-io/v1/initupload")
    suspend fun initBigFileUpload(
        @HeaderMap headers: Map<String, String>
    ): Response<BaseFileResponse<InitBigFileUploadResponse>>

    /**
     * 上传完成
     */
    @POST("/open-io/v1/uploadcomplete")
    suspend fun completeBigFileUpload(
        @HeaderMap headers: Map<String, String>,
        @Body
        request: BigFileUploadCompleteRequest
    ): Response<BaseFileResponse<FileUploadResponse>>

    @POST("/open-io/v1/upload")
    fun uploadFile(
        @HeaderMap headers: Map<String, String>,
        @Body body: RequestBody
    ): Call<BaseFileResponse<FileUploadResponse>>

    class AlbumDeletedException : Exception("Album ID not exist")

    /**
     * Accumulates headers in a mutable map that callers pass to the endpoints. Each setter writes
     * one key and returns the builder, so calls chain, and a repeated key keeps its last value.
     */
    class HeadersBuilder() {
        val headers: MutableMap<String, String> = mutableMapOf()

        // Runs for both constructors, so every builder starts with the device, model and
        // client-version headers.
        init {
            headers["DEVICE-SN"] = vaid
            headers["OCLOUD-MODEL"] = Build.MODEL
            headers["CLIENT-VERSION"] = "1000000"
        }

        // Delegating to the primary constructor runs init first, so keys in the given map override
        // those three defaults rather than being overwritten by them.
        constructor(headers: Map<String, String>) : this() {
            this.headers.putAll(headers)
        }

        // Read from preferences on every access; an empty stored value is replaced by a fixed
        // fallback that is also saved, so later reads return that same value.
        val vaid: String
            get() {
                var vaid = PrefManager.getInstance().getValue("vaid", "").toString()
                if (vaid.isEmpty()) {
                    vaid = "1548787455"
                    PrefManager.getInstance().setValue("vaid", vaid)
                }
                return vaid
            }

        fun setAlbumId(albumId: String) = apply {
            headers["ALBUM-ID"] = albumId
        }

        fun setAlbumOwnerId(ownerId: String) = apply {
            headers["ALBUM-USERID"] = ownerId
        }

        fun setAuthorization(authorization: String) = apply {
            headers["Authorization"] = authorization
        }

        fun setBucket(bucket: String) = apply {
            headers["bucket"] = bucket
        }

        fun setCipher(cipher: String) = apply {
            headers["cipher"] = cipher
        }

        // Int values are written as decimal text because header values are strings; for example,
        // 1080 becomes "1080".
        fun setCompressHeight(compressHeight: Int) = apply {
            headers["compress-height"] = compressHeight.toString()
        }

        fun setCompressWidth(compressWidth: Int) = apply {
            headers["compress-width"] = compressWidth.toString()
        }

        fun setContentType(type: String) = apply {
            headers["Content-Type"] = type
        }

        fun setPartFileId(fileId: String) = apply {
            headers["ocloud-part-fileId"] = fileId
        }

        fun setFileUploader(fileUploader: String) = apply {
            headers["FILE-UPLOADER"] = fileUploader
        }

        // A null id leaves the map unchanged, keeping any GLOBAL-ID already set.
        fun setGlobalId(globalId: String?) = apply {
            if (globalId != null) {
                headers["GLOBAL-ID"] = globalId
            }
        }

        fun setMd5(md5: String) = apply {
            headers["OCLOUD-MD5"] = md5
        }

        fun setMediaType(mediaType: Int) = apply {
            headers["media-type"] = mediaType.toString()
        }

        fun setPartNumber(partNumber: Int) = apply {
            headers["ocloud-part-number"] = partNumber.toString()
        }

        fun setChunkSize(chunkSize: Int) = apply {
            headers["ocloud-chunk-size"] = chunkSize.toString()
        }

        fun setPartRuleId(ruleId: String) = apply {
            headers["OCLOUD-PART-RULEID"] = ruleId
        }

        fun setPartSize(partSize: Int) = apply {
            headers["ocloud-part-size"] = partSize.toString()
        }

        fun setPayloadData(payloadData: String) = apply {
            headers["ocloud-payload-data"] = payloadData
        }

        fun setPayloadDek(payloadDek: String) = apply {
            headers["ocloud-payload-dek"] = payloadDek
        }

        // Both ends are inclusive under HTTP range rules: start 0 and end 1023 give bytes=0-1023,
        // which asks for 1024 bytes.
        fun setRange(start: Long, end: Long) = apply {
            headers["Range"] = "bytes=${start}-${end}"
        }

        fun setPartUploadId(uploadId: String) = apply {
            headers["ocloud-part-uploadId"] = uploadId
        }

        companion object
    }

    companion object {
        /**
         * Uses ApiClient's Retrofit, not the ApiService one behind AlbumApi, with no proxy
         * wrapping, and is created once on first read.
         */
        val api: CloudApi by lazy {
            ApiClient.retrofit.create(CloudApi::class.java)
        }
    }
}
