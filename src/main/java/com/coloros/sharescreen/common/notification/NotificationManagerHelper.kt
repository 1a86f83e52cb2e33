/*
 * Creates two notification channels once, then builds and posts the app's notifications through
 * them. The single instance comes from a holder object. Its constructor registers both channels
 * before any builder can return, so a notification built with either channel id always has a
 * channel to post into. Each builder picks the loud channel when channelMode is true and the
 * silent one otherwise. The post methods show the result under fixed ids, and cancelNotification
 * removes by id.
 */
package com.coloros.sharescreen.common.notification

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.graphics.Bitmap
import com.coloros.sharescreen.common.base.BaseApplication
import res.Drawables
import res.Strings

/**
 * 通知管理器
 *
 */
class NotificationManagerHelper private constructor() {
    /**
     * Resolved on first use, which is the channel setup run from init below, and reused afterwards
     * for posting and cancelling.
     */
    private val notificationManager: NotificationManager by lazy {
        BaseApplication.appContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
    }

    init {
        createNotificationChannels()
    }

    private fun createNotificationChannels() {
        val context = BaseApplication.appContext
        val channelName: String = context.getString(Strings.notification_channel)
        val importance: Int = NotificationManager.IMPORTANCE_HIGH
        // Loud channel: high importance, details hidden on the lock screen, allowed through Do Not
        // Disturb, and vibrating.
        val channelON = NotificationChannel(CHANNEL_ON_ID, channelName, importance)
        channelON.lockscreenVisibility = Notification.VISIBILITY_PRIVATE
        channelON.setBypassDnd(true)
        channelON.enableVibration(true)
        notificationManager.createNotificationChannel(channelON)

        val silentChannelName: String = context.getString(Strings.notification_channel_silent)
        val silentImportance: Int = NotificationManager.IMPORTANCE_DEFAULT
        val channelOFF = NotificationChannel(CHANNEL_OFF_ID, silentChannelName, silentImportance)
        // Silent channel: default importance with no sound, though vibration stays on.
        channelOFF.setSound(null, null)
        channelOFF.enableVibration(true)
        notificationManager.createNotificationChannel(channelOFF)
    }

    /**
     * Builds a title-only notification that the user cannot swipe away; it has no tap action.
     */
    fun buildOngoingNotification(title: CharSequence?, channelMode: Boolean): Notification {
        val builder =
            Notification.Builder(
                BaseApplication.appContext,
                if (channelMode) CHANNEL_ON_ID else CHANNEL_OFF_ID
            )
        builder.setContentTitle(title)
        builder.setSmallIcon(Drawables.share_screen_ic)
        builder.setOngoing(true)
        builder.setShowWhen(true)
        return builder.build()
    }

    /**
     * Builds a tappable notification that is removed when tapped; unlike the other builders,
     * channelMode defaults to true, the loud channel.
     */
    fun buildDismissibleNotification(
        title: CharSequence?,
        text: CharSequence?,
        pendingIntent: PendingIntent?,
        largeIcon: Bitmap?,
        channelMode: Boolean = true
    ): Notification {
        val builder =
            Notification.Builder(
                BaseApplication.appContext,
                if (channelMode) CHANNEL_ON_ID else CHANNEL_OFF_ID
            )
        builder.setContentTitle(title)
        builder.setContentText(text)
        builder.setSmallIcon(Drawables.share_screen_ic)
        builder.setLargeIcon(largeIcon)
        builder.setContentIntent(pendingIntent)
        builder.setShowWhen(true)
        builder.setAutoCancel(true)
        return builder.build()
    }

    /**
     * Same content and tap intent as the dismissible builder, but ongoing and not auto-cancelled,
     * so it stays until cancelled in code.
     */
    fun buildOngoingContentNotification(
        title: CharSequence?,
        text: CharSequence?,
        pendingIntent: PendingIntent?,
        largeIcon: Bitmap?,
        channelMode: Boolean
    ): Notification {
        val builder =
            Notification.Builder(
                BaseApplication.appContext,
                if (channelMode) CHANNEL_ON_ID else CHANNEL_OFF_ID
            )
        builder.setContentTitle(title)
        builder.setContentText(text)
        builder.setSmallIcon(Drawables.share_screen_ic)
        builder.setLargeIcon(largeIcon)
        builder.setOngoing(true)
        builder.setContentIntent(pendingIntent)
        builder.setShowWhen(true)
        return builder.build()
    }

    fun cancelNotification(id: Int) {
        // Walks this app's posted notifications and cancels each one with this id, whatever its
        // tag. So one posted with a tag is removed, as well as those from the post methods, which
        // use no tag.
        notificationManager.activeNotifications.forEach {
            if (it.id == id) {
                notificationManager.cancel(it.tag, it.id)
            }
        }
    }

    fun postPrimaryNotification(notification: Notification) {
        notificationManager.notify(NOTIFICATION_ACTIVITY_ID, notification)
    }

    fun postSecondaryNotification(notification: Notification) {
        // Uses the next id, 3001, so the secondary notification appears beside the primary one
        // instead of replacing it.
        notificationManager.notify(NOTIFICATION_ACTIVITY_ID + 1, notification)
    }

    companion object {
        /**
         * 高重要性、可绕过免打扰的通知渠道
         */
        const val CHANNEL_ON_ID = "share_screen_banner_on_channel"

        /**
         * 无提示音的通知渠道
         */
        const val CHANNEL_OFF_ID = "share_screen_banner_off_channel"

        const val NOTIFICATION_ACTIVITY_ID = 3000

        /**
         * Reading this property initializes the holder object below, which builds the helper and
         * its channels once; JVM class initialization makes that thread-safe.
         */
        val instance: NotificationManagerHelper =
            SingletonHolder.holder
    }

    private object SingletonHolder {
        val holder = NotificationManagerHelper()
    }
}
