/*
 * Uploads a whole small file in one request. The file is read fully into memory and its MD5 is
 * taken over the plain bytes. The bytes are then encrypted with AES-256 and sent as an
 * octet-stream body. Headers carry the token, album, owner, bucket, slice rule id and payload
 * values from the route. The created call is handed to the caller before it executes.
 */
package com.coloros.melrelio.album.repository

import com.coloros.melrelio.album.net.BaseFileResponse
import com.coloros.familyguard.album.net.CloudApi
import com.coloros.melrelio.album.net.response.FileUploadResponse
import com.coloros.melrelio.album.net.response.RouteAndSpaceResponse
import com.coloros.familyguard.album.net.unwrapResponse
import com.coloros.melrelio.common.log.AppLog
import com.coloros.melrelio.common.utils.DigestUtils
import crypto2.AES256Util
import okhttp3.MediaType
import okhttp3.RequestBody
import retrofit2.Call
import java.io.File
import java.io.IOException

/**
 * 上传小文件
 */
private suspend fun AlbumUploadRepo.uploadSmallFilePart(
    file: File,
    albumId: String,
    cloudToken: String,
    albumOwner: String,
    route: RouteAndSpaceResponse,
    onCallCreated: (Call<BaseFileResponse<FileUploadResponse>>) -> Unit
): BaseFileResponse<FileUploadResponse>? {
    var md5: String
    var readBytes = file.readBytes()
    var fileUploadResponse: BaseFileResponse<FileUploadResponse>? = null
    // The digest is of the unencrypted bytes, and after upload it is also written onto the
    // response data.
    md5 = DigestUtils.getBytesMd5(readBytes)
    val headersBuilder = CloudApi.HeadersBuilder().apply {
        setAuthorization(cloudToken)
        setAlbumId(albumId)
        setAlbumOwnerId(albumOwner)
        setBucket(route.userRoute.bucket)
        setContentType("application/octet-stream")
        setMd5(md5)
        setPartRuleId(route.sliceRule.ruleId)
        setPayloadData(route.userRoute.payloadData)
        setPayloadDek(route.userRoute.payloadDek)
    }
    val headers: Map<String, String> =
        headersBuilder.getHeaders()
    // The key is the URL-safe Base64 decoding of route.userRoute.cipher, and the encrypted bytes,
    // not the plain file, form the body.
    val body: RequestBody = RequestBody.create(
        MediaType.parse("application/octet-stream"),
        AES256Util.Instance.encrypt(readBytes, AES256Util.Instance.decodeUrlBase64(route.userRoute.cipher)))
    val uploadFile: Call<BaseFileResponse<FileUploadResponse>> =
        cloudApi.uploadFile(headers, body)
    // 将请求交给调用方持有
    onCallCreated(uploadFile)
    // An IOException is only logged and the method returns null, as it also does when the response
    // or its unwrapped result is missing.
    try {
        AppLog.d("AlbumUploadRepo", "uploadSmallFile: file:${file.name} $md5 in")
        val response = uploadFile.execute()
        val result = response?.unwrapResponse()
        result?.data?.md5 = md5

        // 云端相册已被删除
        if (result?.code == 940416) {
            // The local album is removed before the throw, so local state already matches the
            // cloud when the exception ends the upload.
            deleteLocalAlbum(albumId)
            throw CloudApi.AlbumDeletedException()
        }
        AppLog.d("AlbumUploadRepo", "uploadSmallFile: file:${file.name} out")
        fileUploadResponse = result
    } catch (e: IOException) {
        AppLog.d("AlbumUploadRepo", "uploadSmallFile: upload exception ${e.message}")
    }
    return fileUploadResponse
}
