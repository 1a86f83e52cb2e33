/*
 * Builds the in-progress upload notification (type 1). Its single button uses the default service
 * intent. updateStatus sets a fixed "started" text and a title with successes against the total.
 * dealOperation maps the press to pausing the upload.
 */
package com.coloros.melrelio.album.notification

import android.app.PendingIntent
import android.content.Context
import com.coloros.melrelio.album.R
import com.coloros.melrelio.album.bean.AlbumItemUploadBean
import com.coloros.melrelio.album.bean.AlbumUploadBean
import com.coloros.familyguard.album.manager.AlbumUploadManager
import com.coloros.melrelio.common.log.AppLog
import com.coloros.melrelio.common.utils.NumberFormatUtils

class UploadStartNotification : BaseUploadNotification(1) {
    companion object {
        private const val TAG = "UploadStartNotification"
    }

    init {
        // A resource id, not text; StartAction resolves it through NotificationAction's @StringRes
        // constructor.
        val actionString = R.string.album_noti_negative_pause_action
        actions.add(StartAction(actionString))
    }

    /**
     * Only passes everything to the base service intent.
     */
    class StartAction(text: Int) :
        NotificationAction(text) {
        override fun createPendingIntent(
            context: Context,
            btnType: Int,
            notiType: Int,
            requestCode: Int
        ): PendingIntent {
            return super.createPendingIntent(context, btnType, notiType, requestCode)
        }

    }

    override fun updateStatus(albumUpload: AlbumUploadBean) {
        text = context.resources.getString(R.string.noti_album_upload_start)

        val size = albumUpload.itemUploadList.size
        val successMap = mutableMapOf<String, AlbumItemUploadBean>()
        albumUpload.itemUploadList.forEach {
            if (it.value.isUploadSuccess()) {
                successMap[it.key] = it.value
            }
        }
        val successSize = successMap.size
        // Uses the same plural resource as the pause title. Example: 2 of 5 done uses quantity 5
        // with the args 2 and 5.
        title = context.resources.getQuantityString(
            R.plurals.album_upload_noti_pause_title, size,
            NumberFormatUtils.format(successSize),
            NumberFormatUtils.format(size)
        )
    }

    override fun dealOperation(operation: Int) {
        AppLog.i2(TAG, "dealOperation $operation")
        // Only operation 0 (the pause button) acts: it pauses the upload. Other values are ignored.
        when (operation) {
            0 -> {
                AlbumUploadManager.pauseUpload(context)
            }
        }
    }
}
