/*
 * Aggregates one upload batch. It holds overall status, result and pause codes plus a map of
 * per-item AlbumItemUploadBean entries. Each mutator sets the overall status and result pair, and
 * only uploadPause writes the pause code. batchTaskId is a random UUID unless one is passed in.
 * isUploadSomeSuccess combines the overall status with per-item results. logUploadItem prints each
 * item's short path, file id and status.
 */
package com.coloros.melrelio.album.bean

import androidx.annotation.Keep
import com.coloros.familyguard.album.manager.AlbumUploadManager
import com.coloros.melrelio.album.net.request.UploadedItem
import com.coloros.melrelio.album.viewmodel.MediaInfo
import com.coloros.melrelio.common.log.AppLog
import com.google.gson.reflect.TypeToken
import java.util.UUID

/**
 * 记录相册上云-全局视图 : 一次上云任务里的所有媒体信息的上云状态
 */
@Keep
data class AlbumUploadBean(
    // relate info
    val albumOwner: String,
    val albumId: String,

    // init info
    var allUploadStatusCode: Int,
    var allUploadResultCode: Int = -1,

    // detail list
    // value: upload info and status of a single item
    var itemUploadList: MutableMap<String, AlbumItemUploadBean> = mutableMapOf(),

    // Upload pause code
    var allUploadPauseCode: Int = 0,

    // batchTaskId
    val batchTaskId: String = UUID.randomUUID().toString()
) {
    companion object {
        const val TAG = "AlbumUploadBean"
    }

    /**
     * Rebuilt from JSON, so the item map and its beans are not shared with the original.
     */
    fun deepCopy(): AlbumUploadBean {
        val typeToken = AlbumUploadTypeToken()
        val manager = AlbumUploadManager
        return manager.gson.fromJson(manager.gson.toJson(this), typeToken.type)
    }

    class AlbumUploadTypeToken : TypeToken<AlbumUploadBean>()

    fun uploadStart() {
        this.allUploadStatusCode = 1
        this.allUploadResultCode = -1
    }

    /**
     * The default 0 overwrites any earlier pause code.
     */
    fun uploadPause(pauseStatus: Int = 0) {
        this.allUploadStatusCode = 2
        this.allUploadResultCode = -1
        this.allUploadPauseCode = pauseStatus
    }

    fun uploadStop() {
        this.allUploadStatusCode = 3
        this.allUploadResultCode = -1
    }

    fun uploadSuccess() {
        this.allUploadStatusCode = 4
        this.allUploadResultCode = 0
    }

    /**
     * Same status as uploadSuccess with result 5. isUploadSomeSuccess checks only the status, so
     * it treats both alike.
     */
    fun uploadSuccessSome() {
        this.allUploadStatusCode = 4
        this.allUploadResultCode = 5
    }

    fun uploadFail() {
        this.allUploadStatusCode = 5
        this.allUploadResultCode = -1
    }

    fun uploadFailNet() {
        this.allUploadStatusCode = 5
        this.allUploadResultCode = 1
    }

    fun uploadFailSpace() {
        this.allUploadStatusCode = 5
        this.allUploadResultCode = 2
    }

    fun uploadFailSpaceAlbumDelete() {
        this.allUploadStatusCode = 5
        this.allUploadResultCode = 3
    }

    fun uploadFailSpaceAlbumActive() {
        this.allUploadStatusCode = 5
        this.allUploadResultCode = 4
    }

    /**
     * Sets any result code, e.g. uploadFail(1) leaves the same state as uploadFailNet.
     */
    fun uploadFail(errCode: Int) {
        this.allUploadStatusCode = 5
        this.allUploadResultCode = errCode
    }

    fun isUploadFailForAlbumDelete(): Boolean = this.allUploadStatusCode == 5 && this.allUploadResultCode == 3

    /**
     * 是否有部分成功 -
     * 排除 uploading start or pause
     */
    fun isUploadSomeSuccess(): Boolean {
        // These are the initial status and the ones set by uploadStart and uploadPause.
        if (this.allUploadStatusCode == 2
            || this.allUploadStatusCode == 1
            || this.allUploadStatusCode == 0) {
            AppLog.d(
                TAG,
                "isUploadSomeSuccess special status ,return false"
            )
            return false
        }
        // True for status 4 whatever the result code is.
        val all = this.allUploadStatusCode == 4
        var some = false
        // 上传停止时，查看每条情况
        if (this.allUploadStatusCode == 3) {
            // Stops at the first successful item.
            for (item: AlbumItemUploadBean in this.itemUploadList.values) {
                if (item.isUploadSuccess()) {
                    some = true
                    break
                }
            }
        }
        AppLog.d(
            TAG,
            "isUploadSomeSuccess all:$all some:$some"
        )
        return all || some
    }

    fun concise(path: String?): String {
        // With the path itself as the missing-delimiter value, "a/b/c.jpg" gives "c.jpg", "c.jpg"
        // stays "c.jpg", "a/" gives "", and null gives "".
        return path?.substringAfterLast("/", path) ?: ""
    }

    fun logUploadItem() {
        val result = StringBuilder().append("[all upload item start]\n")
        this.itemUploadList.values.forEach {
            // A null path or fileId prints as the text "null" through string concatenation.
            result.append(
                "path:" + it.mediaInfo?.path?.let { path -> concise(path) } +
                        " fileid: " + it.uploadItem?.fileId?.let { fileId ->
                    concise(fileId)
                } + " " + it.singleUploadStatusCode + "\n"
            )
        }
        result.append("[all upload item end]\n")
        AppLog.d(
            TAG,
            result.toString()
        )
    }
}
