/*
 * Builds a low-importance notification whose text is the notiGetLocation string and whose tap
 * opens the screen targeted by a custom home action. buildHomeNotification registers the channel
 * every time, then builds the notification on that same channel id, and createHomeIntent supplies
 * the tap target.
 */
package notification3

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.SystemClock
import com.coloros.melrelio.map.MapStrings

object NotificationHelper {

    fun buildHomeNotification(
        context: Context,
        contentTitle: String,
        smallIcon: Int
    ): Notification {
        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // The localized channel name is used as both id and name, so the id follows the device
        // language.
        val nomalChannel = NotificationChannel(
            context.getString(MapStrings.channelName),
            context.getString(MapStrings.channelName),
            NotificationManager.IMPORTANCE_LOW
        )
        nomalChannel.lockscreenVisibility = Notification.VISIBILITY_PUBLIC
        // Registering an id that already exists again does not reset a user's settings for that
        // channel.
        manager.createNotificationChannel(nomalChannel)

        val content = context.resources.getString(MapStrings.notiGetLocation)
        // Uptime in milliseconds, truncated to Int, is the request code, so each call usually gets
        // its own PendingIntent instead of matching an earlier one.
        val pendingIntent = PendingIntent.getActivity(
            context, SystemClock.uptimeMillis().toInt(), createHomeIntent(),
            PendingIntent.FLAG_IMMUTABLE)
        val builder = Notification.Builder(context, context.getString(MapStrings.channelName))
            .setSmallIcon(smallIcon)
            .setContentTitle(contentTitle)
            .setAutoCancel(true)
            .setShowWhen(false)
            .setContentText(content)
            .setContentIntent(pendingIntent)
        val notification = builder.build()

        return notification
    }

    fun createHomeIntent(): Intent {
        // An implicit intent resolved by action string; NEW_DOCUMENT together with MULTIPLE_TASK
        // starts a new document task on every launch.
        val homeIntent = Intent("com.oplus.melrelio.ACTION_HOME")
        homeIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        homeIntent.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK)
        homeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT)
        return homeIntent
    }
}
