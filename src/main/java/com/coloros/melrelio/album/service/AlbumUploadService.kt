/*
 * Runs a foreground service for album uploads and turns taps on its notification buttons into
 * operations. On creation it puts itself in the foreground with the upload notification. Each
 * start command whose Intent carries both a notification type and a button type looks up the
 * matching notification handler and runs that button's operation. The service cannot be bound, and
 * the system does not restart it after killing it.
 */
package com.coloros.melrelio.album.service

import android.app.Service
import android.content.Context
import android.content.Intent
import android.content.pm.ServiceInfo
import android.os.Build
import android.os.IBinder
import com.coloros.melrelio.album.manager.AlbumUploadNotificationManager
import com.coloros.melrelio.common.log.AppLog

class AlbumUploadService : Service() {

    companion object {
        private const val TAG = "AlbumUploadService"
    }

    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    override fun onCreate() {
        super.onCreate()
        showForegroundNotification(baseContext)
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        intent?.let {
            checkNotificationButtonClick(intent)
        }

        return Service.START_NOT_STICKY
    }

    override fun onUnbind(intent: Intent?): Boolean {
        return super.onUnbind(intent)
    }

    /**
     * Called from onCreate, so the service is already in the foreground before onStartCommand
     * handles any button. Android 13 and later pass the data-sync service type, while older
     * versions use the untyped overload. The notification content is refreshed afterwards.
     */
    fun showForegroundNotification(context: Context) {
        val builder = AlbumUploadNotificationManager.createNotificationBuilder(context)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            startForeground(
                10000001,
                builder.build(),
                ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC
            )
        } else {
            startForeground(
                10000001,
                builder.build()
            )
        }

        AlbumUploadNotificationManager.refreshNotification()
    }

    fun checkNotificationButtonClick(intent: Intent) {
        val uploadNotificationType =
            intent.getIntExtra("extra_upload_noti_type", -1)
        val buttonType = intent.getIntExtra("extra_btn_type", -1)

        AppLog.i(TAG, "checkNotificationButtonClick $uploadNotificationType $buttonType")
        // A missing extra reads as -1, so the tap is ignored unless both the notification type and
        // the button type are present.
        if (uploadNotificationType != -1 && buttonType != -1) {
            val notification =
                AlbumUploadNotificationManager.createSuitableNotification(uploadNotificationType)
            notification?.dealOperation(buttonType)
            // Reset value to invalid.
            intent.putExtra("extra_upload_noti_type", -1)
            intent.putExtra("extra_btn_type", -1)
        }
    }
}
