/*
 * Builds the paused-upload notification (type 2) with two buttons. The first opens the album
 * through buildPauseIntent, and the second sends the usual service intent. updateStatus stores the
 * latest AlbumUploadBean for buildPauseIntent, picks the pause message from the pause code, and
 * shows successes against the total. Operation 1 resumes the upload.
 */
package com.coloros.melrelio.album.notification

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import com.coloros.familyguard.account.data.SingletonRepository
import com.coloros.melrelio.album.ImageListActivity
import com.coloros.melrelio.album.R
import com.coloros.melrelio.album.bean.AlbumItemUploadBean
import com.coloros.melrelio.album.bean.AlbumUploadBean
import com.coloros.melrelio.album.db.Album
import com.coloros.familyguard.album.manager.AlbumUploadManager
import com.coloros.melrelio.common.base.BaseApplication
import com.coloros.melrelio.common.log.AppLog
import com.coloros.melrelio.common.utils.NumberFormatUtils

class UploadPauseNotification : BaseUploadNotification(2) {
    companion object {
        private const val TAG = "UploadPauseNotification"
    }

    /**
     * Set only by updateStatus. A first-button intent built before any update gets no album.
     */
    private var lastUpload: AlbumUploadBean? = null

    init {
        // The label is padded with a space on each side. The var is reused for the second label.
        var actionString = " ${BaseApplication.context.getString(R.string.album_upload_stop)} "
        // This button skips the service intent and ignores btnType and notiType; it opens the
        // album screen instead.
        actions.add(object : NotificationAction(actionString) {
            override fun createPendingIntent(
                context: Context,
                btnType: Int,
                notiType: Int,
                requestCode: Int
            ): PendingIntent {
                return buildPauseIntent(context, requestCode)
            }
        })

        actionString = " ${BaseApplication.context.getString(R.string.album_continue)} "
        actions.add(PauseAction(actionString))
    }

    override fun updateStatus(albumUpload: AlbumUploadBean) {
        lastUpload = albumUpload
        // A pause code of 0 picks the generic pause message. Any other value picks the
        // mobile-network message.
        text = if (albumUpload.allUploadPauseCode == 0) {
            context.resources.getString(R.string.noti_album_upload_pause)
        } else {
            context.resources.getString(R.string.noti_album_upload_pause_mobile_network)
        }

        val size = albumUpload.itemUploadList.size
        val successMap = mutableMapOf<String, AlbumItemUploadBean>()
        albumUpload.itemUploadList.forEach {
            if (it.value.isUploadSuccess()) {
                successMap[it.key] = it.value
            }
        }
        val successSize = successMap.size
        // The plural form follows the total. Example: 3 of 10 done uses quantity 10 with the args
        // 3 and 10.
        title = context.resources.getQuantityString(
            R.plurals.album_upload_noti_pause_title, size,
            NumberFormatUtils.format(successSize),
            NumberFormatUtils.format(size)
        )
    }

    override fun dealOperation(operation: Int) {
        AppLog.i2(TAG, "dealOperation $operation")
        // Only 1 resumes the upload; other values are just logged.
        when (operation) {
            1 -> {
                AlbumUploadManager.resumeUpload(context)
            }
        }
    }

    /**
     * Adds nothing to NotificationAction: it passes every argument to the base service intent.
     */
    class PauseAction(text: String) :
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

    // Without a known upload the intent stays null
    fun buildPauseIntent(context: Context, requestCode: Int): PendingIntent {
        // Copied into a local val so the null check smart-casts; a mutable property would not.
        val pauseupload = lastUpload
        val intent: Intent?

        if (pauseupload != null) {
            intent = Intent(context, ImageListActivity::class.java)
            val account = SingletonRepository.getInstance().getUserEmail()
            val albumUpload = pauseupload
            val album = Album(0, account, albumUpload.albumId, albumUpload.albumOwner, "", 0, null, null, null, null, null, 0, 0)

            intent.putExtra("extra_jump_from_id", true)
            intent.putExtra("EXTRA_ALBUM_INFO", album)
        } else {
            intent = null
        }
        // The request code comes from the caller, not from the uptime as in createContentIntent.
        return PendingIntent.getActivity(
            context,
            requestCode,
            intent,
            PendingIntent.FLAG_IMMUTABLE
        )
    }


}
