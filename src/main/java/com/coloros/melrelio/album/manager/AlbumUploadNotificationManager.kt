/*
 * Turns upload state changes into a single status notification. Every path, whether a listener
 * callback or refreshNotification, maps the overall upload bean's status code to a notification
 * kind, lets that kind update itself from the bean, and posts it with its actions through one
 * channel. All posts share one fixed id, so each post replaces the last and cancelNotification
 * removes it. init hands this object to AlbumUploadManager as its listener, and the context comes
 * lazily from the application.
 */
package com.coloros.melrelio.album.manager

import android.annotation.SuppressLint
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.graphics.drawable.Icon
import android.os.SystemClock
import com.coloros.familyguard.album.manager.AlbumUploadManager
import com.coloros.melrelio.album.bean.AlbumItemUploadBean
import com.coloros.melrelio.album.bean.AlbumUploadBean
import com.coloros.melrelio.album.notification.BaseUploadNotification
import com.coloros.melrelio.album.notification.UploadFailNotification
import com.coloros.melrelio.album.notification.UploadPauseNotification
import com.coloros.melrelio.album.notification.UploadResultNotification
import com.coloros.melrelio.album.notification.UploadStartNotification
import com.coloros.melrelio.common.base.BaseApplication
import com.coloros.melrelio.common.log.AppLog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import res.R

@SuppressLint("StaticFieldLeak")
object AlbumUploadNotificationManager : AlbumUploadNotificationListener {

    /**
     * 负责安卓上下文配合[cancelNotification]使用
     */
    val context: Context by lazy {
        // Taken from BaseApplication.context on first access, and used for every show and cancel.
        getAppContext()
    }

    /**
     * 提示正在上传
     */
    private var singleNotification: UploadStartNotification? = null

    /**
     * 提示正在暂停
     */
    private var multiNotification: UploadPauseNotification? = null

    /**
     * 提示上传结果
     */
    private var resultNotification: UploadResultNotification? = null

    /**
     * 提示上传失败
     */
    private var errorNotification: UploadFailNotification? = null

    /**
     * 取消所有类型通知
     */
    @JvmStatic
    fun cancelNotification() {
        (context.getSystemService(Context.NOTIFICATION_SERVICE) as? NotificationManager)
                ?.cancel(10000001)
    }

    /**
     * 根据[AlbumUploadNotificationManager.resolveNotificationType]提供的类型创建或提供
     */
    @JvmStatic
    fun createSuitableNotification(type: Int): BaseUploadNotification? {
        AppLog.d(
            "AlbumUploadNotificationManager",
            "createSuitableNotification $type"
        )
        // Type 1 gives the start notice, 2 the pause notice, 3 the result notice and 4 the failure
        // notice, reusing a held instance when the matching field is set. Any other type,
        // including -1, gives null, and the callers then show nothing.
        return when (type) {
            1 -> singleNotification ?: UploadStartNotification()
            2 -> multiNotification ?: UploadPauseNotification()
            3 -> resultNotification ?: UploadResultNotification()
            4 -> errorNotification ?: UploadFailNotification()
            else -> null
        }
    }


    /**
     * 创建通知渠道并返回通知构建器
     */
    @JvmStatic
    fun createNotificationBuilder(context: Context, intent: PendingIntent? = null):
            Notification.Builder {
        // Creates the channel on every call, with the same string as both its id and its visible
        // name; creating an existing channel id again does not add a duplicate. Without a
        // NotificationManager the channel object is still built, so a builder is still returned.
        val notificationChannel = context.let { c ->
            val notificationManager = (c.getSystemService(Context.NOTIFICATION_SERVICE)
                    as? NotificationManager)
            var chan: NotificationChannel? = null
            chan = NotificationChannel(
                "上传照片",
                "上传照片", NotificationManager.IMPORTANCE_DEFAULT
            )
            notificationManager?.let {
                chan?.let { channel ->
                    notificationManager.createNotificationChannel(channel)
                }
            }
            chan
        }
        val builder = notificationChannel?.let {
            Notification.Builder(context, it.id)
        }
        // A small icon, auto-cancel on tap and no timestamp apply to every upload notice; the
        // content intent is added only when one is given.
        builder?.setSmallIcon(R.drawable.icon_notification_photo)
            ?.setAutoCancel(true)
            ?.setShowWhen(false)
        intent?.let {
            builder?.setContentIntent(it)
        }
        // chan is always assigned above, so the builder exists and the non-null assertion holds.
        return builder!!
    }

    /**
     * 展示对应类型通知信息
     */
    @JvmStatic
    fun showNotification(
        context: Context,
        notification: BaseUploadNotification,
        allUpload: AlbumUploadBean
    ) {
        // Every post uses id 10000001, the same id cancelNotification removes, so a new post
        // replaces the previous notice instead of stacking.
        val builder = createNotificationBuilder(context, notification.createContentIntent(allUpload))
        builder.setContentTitle(notification.title)
        builder.setContentText(notification.text)
        for ((index, action) in notification.actions.withIndex()) {
            // Request codes are uptime plus index plus one, e.g. uptime 5000 gives 5001 and 5002 for
            // two actions, so each action gets its own PendingIntent, apart from the content intent's
            // (uptime 5000, the same screen as the paused notice's first action).
            builder.addAction(
                Notification.Action.Builder(
                    Icon.createWithResource(
                        context.packageName,
                        action.style
                    ),
                    action.text,
                    action.createPendingIntent(
                        context, index, notification.type,
                        SystemClock.uptimeMillis().toInt() + index + 1
                    )
                ).build()
            )
        }
        (context.getSystemService(Context.NOTIFICATION_SERVICE) as? NotificationManager)
                ?.notify(10000001, builder.build())
    }


    override suspend fun onSingleUploadChange(item: AlbumItemUploadBean) {
        // An item change only refreshes the overall notice: the item is logged, and the notice is
        // built from the overall snapshot. With no snapshot, nothing is shown.
        val allUpload = AlbumUploadManager.getUploadBeanSnapshot()
        AppLog.d(
            "AlbumUploadNotificationManager",
            "onSingleUploadChange [${item.singleUploadStatusCode}] all :[${allUpload?.allUploadStatusCode}]"
        )
        if (allUpload != null) {
            createSuitableNotification(resolveNotificationType(allUpload))?.run {
                updateStatus(allUpload)
                showNotification(AlbumUploadNotificationManager.context, this, allUpload)
            }
        }
    }


    override suspend fun onAllUploadChange(allUpload: AlbumUploadBean) {
        AppLog.i2(
            "AlbumUploadNotificationManager",
            "onAllUploadChange ${allUpload.allUploadStatusCode} ${allUpload.allUploadResultCode}"
        )
        // Same resolve, create, update and show path as onSingleUploadChange, but driven by the
        // bean passed in.
        createSuitableNotification(resolveNotificationType(allUpload))?.run {
            updateStatus(allUpload)
            showNotification(AlbumUploadNotificationManager.context, this, allUpload)
        }
    }

    @JvmStatic
    fun resolveNotificationType(allUpload: AlbumUploadBean): Int {
        // Overall statuses 1, 2, 4 and 5 map to types 1 to 4. For example, status 4 gives type 3,
        // the result notice, while status 3 or any unlisted code gives -1 and no notice.
        return when (allUpload.allUploadStatusCode) {
            1 -> 1
            2 -> 2
            4 -> 3
            5 -> 4
            else -> -1
        }
    }

    @JvmStatic
    fun getAppContext(): Context {
        return BaseApplication.context
    }

    @JvmStatic
    fun init() {
        // Hands this object to AlbumUploadManager as its upload listener.
        AlbumUploadManager.registerUploadListener(this)
    }

    /**
     * Shows the notification of the current upload state again (the upload service calls it once
     * it runs in the foreground). Without an upload nothing is shown.
     */
    @JvmStatic
    fun refreshNotification() {
        // Goes through showNotification's fixed-id post, so calling this again replaces the
        // visible notice rather than adding another.
        val allUpload = AlbumUploadManager.getUploadBeanSnapshot() ?: return
        createSuitableNotification(resolveNotificationType(allUpload))?.run {
            updateStatus(allUpload)
            showNotification(context, this, allUpload)
        }
    }

    @JvmStatic
    suspend fun suspendCancelNotification() {
        // Switches to the main dispatcher before cancelling, so suspend callers on any thread can
        // use it.
        withContext(Dispatchers.Main) {
            cancelNotification()
        }
    }

}
