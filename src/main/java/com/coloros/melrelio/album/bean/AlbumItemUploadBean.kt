/*
 * Holds one media item's upload state within an upload task as a status code and result code pair.
 * Each mutator sets both codes together, and the predicates test both. deepCopy round-trips the
 * bean through the shared Gson instance in AlbumUploadManager.
 */
package com.coloros.melrelio.album.bean

import androidx.annotation.Keep
import com.coloros.familyguard.album.manager.AlbumUploadManager
import com.coloros.melrelio.album.net.request.UploadedItem
import com.coloros.melrelio.album.viewmodel.MediaInfo
import com.google.gson.reflect.TypeToken

/**
 * 记录相册上云-单条全局视图 : 一次上云任务里的单条媒体信息的上云状态
 */
@Keep
data class AlbumItemUploadBean(
    var singleUploadStatusCode: Int = 0,
    var singleUploadResultCode: Int = -1,

    // origin  info
    var mediaInfo: MediaInfo? = null,

    // single upload
    var uploadItem: UploadedItem? = null,

    // info relate
    val albumOwner: String,
    val albumId: String

) {
    fun deepCopy(): AlbumItemUploadBean {
        val typeToken = AlbumItemTypeToken()
        val manager = AlbumUploadManager
        // The JSON round trip rebuilds mediaInfo and uploadItem, so the copy shares no mutable
        // objects with this bean.
        return manager.gson.fromJson(manager.gson.toJson(this), typeToken.type)
    }

    /**
     * Subclassing keeps AlbumItemUploadBean as the type argument at runtime, which Gson needs to
     * deserialize.
     */
    class AlbumItemTypeToken : TypeToken<AlbumItemUploadBean>()

    fun uploading() {
        this.singleUploadStatusCode = 1
        this.singleUploadResultCode = -1
    }

    fun uploadSuccess() {
        this.singleUploadStatusCode = 2
        this.singleUploadResultCode = 0
    }

    fun uploadFail() {
        this.singleUploadStatusCode = 3
        this.singleUploadResultCode = -1
    }

    /**
     * Same status as uploadFail but result 1, which is the only difference isUploadFailByNet looks
     * for.
     */
    fun uploadNetFail() {
        this.singleUploadStatusCode = 3
        this.singleUploadResultCode = 1
    }

    /**
     * Both codes must match, so the defaults (0, -1) and the uploading pair both give false.
     */
    fun isUploadSuccess(): Boolean = this.singleUploadStatusCode == 2 && this.singleUploadResultCode == 0

    fun isUploadFailByNet(): Boolean = this.singleUploadStatusCode == 3 && this.singleUploadResultCode == 1
}
