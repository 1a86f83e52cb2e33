/*
 * Base for the album-upload notifications: each subclass fills title and text from an
 * AlbumUploadBean in updateStatus and reacts to a button press in dealOperation. The subclasses
 * here pass 1 to 4 as type. Buttons are NotificationAction entries in actions, and by default each
 * one turns into a PendingIntent that starts AlbumUploadService as a foreground service, with the
 * notification type and button type as extras. Tapping the notification body opens
 * ImageListActivity for the uploading album.
 */
package com.coloros.melrelio.album.notification

import android.app.PendingIntent
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.SystemClock
import androidx.annotation.StringRes
import com.coloros.familyguard.account.data.SingletonRepository
import com.coloros.melrelio.album.ImageListActivity
import com.coloros.melrelio.album.bean.AlbumUploadBean
import com.coloros.melrelio.album.db.Album
import com.coloros.melrelio.album.service.AlbumUploadService
import com.coloros.melrelio.common.base.BaseApplication
import p1.NotificationDrawables

abstract class BaseUploadNotification(val type: Int) {
    open var title: String = ""
    open var text: String = ""
    open val actions = mutableListOf<NotificationAction>()

    /**
     * Resolved from BaseApplication.context on first read and cached after that.
     */
    val context by lazy {
        getAppContext()
    }

    abstract fun updateStatus(albumUpload: AlbumUploadBean)

    abstract fun dealOperation(operation: Int)

    fun getAppContext(): Context {
        return BaseApplication.context
    }

    /**
     * The Album carries only the upload's albumId and albumOwner plus the current account; every
     * other field is zero, empty or null. Android matches PendingIntents by intent and request
     * code but not by extras. Using the uptime as the request code makes later calls differ, so an
     * earlier PendingIntent with stale extras is not returned.
     */
    open fun createContentIntent(albumUpload: AlbumUploadBean): PendingIntent {
        val intent = Intent(context, ImageListActivity::class.java)
        val account = SingletonRepository.getInstance().getUserEmail()
        val album = Album(0, account, albumUpload.albumId, albumUpload.albumOwner, "", 0, null, null, null, null, null, 0, 0)
        intent.putExtra("EXTRA_ALBUM_INFO", album)
        intent.putExtra("extra_hump_source", 1)
        return PendingIntent.getActivity(
            context,
            SystemClock.uptimeMillis().toInt(),
            intent,
            PendingIntent.FLAG_IMMUTABLE)
    }

    /**
     * The label is either given directly or, through the secondary constructor, read from a string
     * resource with the application context.
     */
    abstract class NotificationAction(val text: String){
        constructor( @StringRes resId: Int):this(BaseApplication.context.getString(resId))

        val style: Int = NotificationDrawables.actionIcon

        /**
         * Extras are not part of PendingIntent matching, so buttons need different requestCode
         * values to get separate intents. The service started through getForegroundService has to
         * call startForeground soon, as Android requires.
         */
        private fun buildPendingIntent(
            context: Context,
            btnType: Int,
            notiType: Int,
            requestCode: Int
        ): PendingIntent {
            val cn = ComponentName(
                context.packageName,
                AlbumUploadService::class.java.name
            )
            val pendingIntentPrameter = Bundle()
            pendingIntentPrameter.putInt("extra_upload_noti_type", notiType)
            pendingIntentPrameter.putInt("extra_btn_type", btnType)

            val serviceIntent = Intent(context, AlbumUploadService::class.java)
            serviceIntent.putExtras(pendingIntentPrameter)
            serviceIntent.component = cn
            return PendingIntent.getForegroundService(
                context,
                requestCode,
                serviceIntent,
                PendingIntent.FLAG_IMMUTABLE
            )
        }

        /**
         * Open so that a subclass action can return some other intent; by default it builds the
         * service intent.
         */
        open fun createPendingIntent(
            context: Context,
            btnType: Int,
            notiType: Int,
            requestCode: Int
        ): PendingIntent {
            return buildPendingIntent(context, btnType, notiType, requestCode)
        }
    }
}
