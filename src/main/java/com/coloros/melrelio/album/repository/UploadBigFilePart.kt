/*
 * Reads one slice of a large file through a shared FileChannel and uploads it as a numbered chunk.
 * The part index and slice sizes set the slice's offset and length. The slice's bytes go to
 * uploadChunkCall with the route, init result and rule data. While the request runs, it sits in
 * uploadJob so it can be cancelled from outside, and it is taken out again afterwards.
 */
package com.coloros.melrelio.album.repository

import com.coloros.melrelio.album.net.BaseFileResponse
import com.coloros.familyguard.album.net.CloudApi
import com.coloros.melrelio.album.net.response.FilePartUploadResponse
import com.coloros.melrelio.album.net.response.InitBigFileUploadResponse
import com.coloros.melrelio.album.net.response.LargeFileRule
import com.coloros.melrelio.album.net.response.RouteAndSpaceResponse
import com.coloros.familyguard.album.net.unwrapResponse
import com.coloros.melrelio.common.log.AppLog
import retrofit2.Call
import java.io.File
import java.io.IOException
import java.nio.ByteBuffer
import java.nio.channels.FileChannel

/**
 * 上传大文件分片
 */
private suspend fun AlbumUploadRepo.uploadBigFilePart(
    file: File,
    part: Long,
    sliceCount: Long,
    lastSliceSize: Long,
    sliceSize: Long,
    fileChannel: FileChannel,
    albumId: String,
    albumOwner: String,
    cloudToken: String,
    route: RouteAndSpaceResponse,
    initResultData: InitBigFileUploadResponse,
    largeFileRule: LargeFileRule,
    uploadJob: MutableList<Call<*>>
): BaseFileResponse<FilePartUploadResponse>? {
    // 分片长度
    val capacity =
        (if (part == sliceCount - 1) lastSliceSize else sliceSize).toInt()
    // The offset is part times sliceSize: with sliceSize 4194304, part 2 starts at byte 8388608.
    // Only the final part (sliceCount - 1) reads lastSliceSize bytes.
    val buff = ByteBuffer.allocate(capacity)
    fileChannel.read(buff, part * sliceSize)
    val bytes = buff.array()
    if (bytes.isEmpty()) {
        AppLog.d("AlbumUploadRepo", "uploadBigFile: file:${file.name} part:$part fail")
        return null
    }

    //上传每个分片文件
    val uploadChunkCall = uploadChunkCall(
        albumId,
        albumOwner,
        cloudToken,
        route,
        bytes,
        initResultData,
        (part + 1).toInt(),
        largeFileRule
    )
    // Part indices are zero-based, while the chunk number passed above is part + 1, so the first
    // slice is sent as chunk 1. The call is registered before execute so a canceller can reach it.
    uploadJob.add(uploadChunkCall)
    var filePartResponse: BaseFileResponse<FilePartUploadResponse>?
    try {
        val response = uploadChunkCall.execute().unwrapResponse()
        // 云端相册已被删除
        if (response?.code == 940416) {
            deleteLocalAlbum(albumId)
            throw CloudApi.AlbumDeletedException()
        }
        filePartResponse = response
        AppLog.d("AlbumUploadRepo", "uploadBigFile: file:${file.name} part:$part out")
    } catch (e: IOException) {
        filePartResponse = null
        AppLog.d("AlbumUploadRepo", "uploadBigFile: cancel ${e.message}")
    } finally {
        // This runs on success, on an IOException and on the deleted-album throw alike, so the
        // call never stays in uploadJob.
        uploadChunkCall.cancel()
        uploadJob.remove(uploadChunkCall)
    }
    return filePartResponse
}
