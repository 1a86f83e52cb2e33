/*
 * Builds the text of the failure notification (type 4). The title is a fixed "check" message. The
 * text names how many items did not upload, unless the failure came from the album being deleted.
 * Button presses have no effect.
 */
package com.coloros.melrelio.album.notification

import com.coloros.melrelio.album.R
import com.coloros.melrelio.album.bean.AlbumItemUploadBean
import com.coloros.melrelio.album.bean.AlbumUploadBean
import com.coloros.melrelio.common.log.AppLog
import com.coloros.melrelio.common.utils.NumberFormatUtils

class UploadFailNotification : BaseUploadNotification(4) {
    companion object {
        private const val TAG = "UploadFailNotification"
    }

    override fun updateStatus(albumUpload: AlbumUploadBean) {
        title = context.resources.getString(R.string.noti_album_upload_check_msg)
        AppLog.d(
            TAG,
            "dealUploadStatus ${albumUpload.allUploadStatusCode} ${albumUpload.allUploadResultCode}"
        )
        // A delete failure gets the fixed default message, and no item counts are taken.
        if (albumUpload.isUploadFailForAlbumDelete()) {
            text = context.resources.getString(R.string.noti_album_upload_fail_default)
        } else {
            val size = albumUpload.itemUploadList.size

            // Keys come from itemUploadList, so successSize is just the number of successful
            // entries.
            val successMap = mutableMapOf<String, AlbumItemUploadBean>()
            albumUpload.itemUploadList.forEach {
                if (it.value.isUploadSuccess()) {
                    successMap[it.key] = it.value
                }
            }
            val successSize = successMap.size

            AppLog.d(TAG, "dealUploadStatus count: $size $successSize")
            // Example: 5 items with 3 successes gives failCount 2 and the plural text formatted
            // with 2. If every item succeeded, text keeps its earlier value.
            if (size > successSize) {
                val failCount = size - successSize
                text = context.resources.getQuantityString(
                    R.plurals.album_upload_noti_fail_text,
                    failCount,
                    NumberFormatUtils.format(failCount)
                )
            }
        }
    }

    /**
     * This notification type ignores every operation.
     */
    override fun dealOperation(operation: Int) {
    }
}
