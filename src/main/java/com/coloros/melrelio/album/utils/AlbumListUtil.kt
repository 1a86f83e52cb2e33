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
                } else if (albumItemUploadBean.isUploadSuccess) {
                    // 如果已经上传成功，但数据库没有转移，等待转移
                    uploadedList.add(AlbumContentItem.createFromUploadBean(albumItemUploadBean))
                } else {
                    // 如果没有上传成功，显示为上传中占位
                    uploadingList.add(AlbumContentItem.createUploadingItem())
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
