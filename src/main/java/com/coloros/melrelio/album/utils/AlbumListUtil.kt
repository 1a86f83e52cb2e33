package com.coloros.melrelio.album.utils

import com.coloros.melrelio.album.bean.AlbumItemUploadBean
import com.coloros.melrelio.album.bean.AlbumUploadBean
import com.coloros.melrelio.album.db.AlbumContentItem
import com.coloros.melrelio.common.log.AppLog

object AlbumListUtil {

    @JvmStatic
    fun generateAlbumPhotoList(
        originAlbumId: String,
        originUploadList: List<AlbumContentItem>,
        uploadBean: AlbumUploadBean?,
        isHandleDownload: Boolean = false
    ): List<AlbumContentItem> {
        val originList = ArrayList<AlbumContentItem>()
        originList.addAll(originUploadList)

        AppLog.i2(
            "AlbumUploadUtils",
            "generateAlbumPhotoListByUploadStatus start origin size:${originUploadList.size} ${originList}"
        )

        if (uploadBean == null) {
            AppLog.i2("AlbumUploadUtils", "generateAlbumPhotoListByUploadStatus return")
            return originList
        }

        val resultList = ArrayList<AlbumContentItem>()

        val isUploadListEmpty = uploadBean.allUploadStatusCode != 0
        val uploadList: ArrayList<AlbumContentItem> = ArrayList()
        val uploadedList: ArrayList<AlbumContentItem> = ArrayList()
        val uploadingList: ArrayList<AlbumContentItem> = ArrayList()
        // 转移相同相册下的上传列表
        if (uploadBean.albumId == originAlbumId && isUploadListEmpty) {
            val uploadingSize = uploadBean.itemUploadList.size
            logUploadingList(source = 1, uploadList = uploadBean.itemUploadList.values.toList())
            uploadBean.itemUploadList.values.forEach { albumItemUploadBean ->
                val uploadItem = albumItemUploadBean.uploadItem
                var findItem: AlbumContentItem? = null
                if (uploadItem != null) {
                    val originSize = minOf(originList.size, uploadingSize)
                    for (index in 0 until originSize) {
                        val item = originList[index]
                        if (item.fileId == uploadItem.fileId) {
                            findItem = item
                            originList.removeAt(index)
                            break
                        }
                    }
                }
                if (findItem != null) {
                    // 数据库已经转移，直接使用
                    uploadList.add(findItem)
                } else if (albumItemUploadBean.isUploadSuccess()) {
                    // 如果已经上传成功，但数据库没有转移，等待转移
                    uploadedList.add(createFromUploadBean(albumItemUploadBean))
                } else {
                    // 如果没有上传成功，显示为上传中占位
                    uploadingList.add(createUploadingItem())
                }
            }
        }

        resultList.addAll(uploadList)
        resultList.addAll(uploadedList)
        if (!isHandleDownload) {
            resultList.addAll(uploadingList)
        }
        resultList.addAll(originList)
        AppLog.i2(
            "AlbumUploadUtils",
            "generateAlbumPhotoListByUploadStatus end origin already upload database :" +
                    "${uploadList.size} already upload list :${uploadedList.size} uploading:${uploadingList.size} origin:${originList.size} "
        )
        return resultList
    }

    @JvmStatic
    fun logUploadingList(source : Int, uploadList: List<AlbumItemUploadBean>) {
        val builder = StringBuilder()
        uploadList.forEach{
            builder.append("${it.uploadItem?.fileId} ")
        }
        AppLog.d("AlbumUploadUtils", "logUploadingList source:$source $builder")
    }
}

/**
 * An item whose upload has finished but which the server's item list has not brought into the
 * database yet: it shows the uploaded file (its id, local path and measures) under the album it
 * was uploaded to. It has no global id yet: its image id is empty (the grid looks its selection up by it).
 */
private fun createFromUploadBean(bean: AlbumItemUploadBean): AlbumContentItem {
    val item = bean.uploadItem
        ?: return AlbumContentItem(null, bean.albumOwner, bean.albumId, "", bean.albumOwner,
            null, "", null, null, 1, System.currentTimeMillis(), null, null, null, 0L, 0)
    return AlbumContentItem(null, bean.albumOwner, bean.albumId, "", bean.albumOwner,
        item.md5, item.fileId, item.filePath, item.type, 1, item.createTime ?: System.currentTimeMillis(),
        item.duration, item.width.toLong(), item.height.toLong(), item.size, item.orientation)
}

/**
 * The placeholder of an item still uploading: no path, nothing to open; its image and file ids are empty (the grid
 * fills the placeholders with an empty file id from the running uploads, and looks selections up by image id).
 */
private fun createUploadingItem(): AlbumContentItem {
    return AlbumContentItem(null, null, null, "", null, null, "", null, null, 1,
        System.currentTimeMillis(), null, null, null, 0L, 0)
}

/**
 * Orders the uploading entries by the creation time of their files, oldest first (entries
 * without a file last), then logs them under [source] like [AlbumListUtil.logUploadingList].
 */
fun sortUploadItems(source: Int, uploadList: MutableList<AlbumItemUploadBean>) {
    uploadList.sortBy { it.uploadItem?.createTime ?: Long.MAX_VALUE }
    AlbumListUtil.logUploadingList(source, uploadList)
}

/**
 * Fills a placeholder item with the file an upload entry has finished: the same fields that
 * createFromUploadBean takes from it.
 */
fun AlbumContentItem.copyFromUploadStatus(bean: AlbumItemUploadBean) {
    val item = bean.uploadItem ?: return
    md5 = item.md5
    fileId = item.fileId
    filePath = item.filePath
    fileType = item.type
    uploadTime = item.createTime ?: System.currentTimeMillis()
    duration = item.duration
    width = item.width.toLong()
    height = item.height.toLong()
    fileSize = item.size
    orientation = item.orientation
}
