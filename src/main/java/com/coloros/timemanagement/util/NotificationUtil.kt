/*
 * Builds and posts high-importance notifications, and creates the pending intents that open
 * screens or cancel a notification. showNotification registers a channel named after the family
 * app and fills in optional title, text and action buttons. It then posts the notification under
 * the hash of a string id. The factory methods build pending intents that open the home screen,
 * open an instruction's detail screen, or broadcast to a receiver that cancels a notification by
 * integer id.
 */
package com.coloros.timemanagement.util

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.media.RingtoneManager
import android.os.SystemClock
import android.text.TextUtils
import com.coloros.familyguard.common.extension.getFamilyAppName
import com.coloros.melrelio.common.log.AppLog
import com.coloros.melrelio.instruction.net.response.Instruction
import com.coloros.timemanagement.receiver.CancelNotificationReceiver
import commonres.AppIcons

/**
 * 通知栏相关工具类
 */
object NotificationUtil {
    private const val TAG = "TM_NotificationUtil"
    fun showNotification(context: Context, title: String, message: String, contentPendingIntent: PendingIntent, headerIcon: Bitmap?, notificationId: String, actions: List<Notification.Action?>? = null) {
        val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val appName = getFamilyAppName(context)
        val importance = NotificationManager.IMPORTANCE_HIGH
        // The channel id and the channel name are both the app name. This runs on every call;
        // re-creating an existing channel id updates that channel instead of adding a second one.
        notificationManager.createNotificationChannel(NotificationChannel(appName, appName, importance))
        val builder = Notification.Builder(context, appName)
            .setTicker(title)
            .setSmallIcon(AppIcons.icon2)
            .setLargeIcon(headerIcon)
            .setSound(RingtoneManager.getActualDefaultRingtoneUri(context, RingtoneManager.TYPE_NOTIFICATION))
            .setAutoCancel(true) // 设置这个标志当用户单击面板就可以让通知将自动取消
            .setShowWhen(false)
        // An empty title or message is left unset instead of being shown as a blank line.
        if (!TextUtils.isEmpty(title)) {
            builder.setContentTitle(title) // 设置通知栏标题
        }
        if (!TextUtils.isEmpty(message)) {
            builder.setContentText(message) // 设置通知的内容
        }
        // With actions null, no buttons are added.
        if (actions != null) {
            for (action in actions) {
                builder.addAction(action)
            }
        }
        builder.setContentIntent(contentPendingIntent) // 设置通知栏点击意图
        val notification = builder.build()
        try {
            AppLog.d(TAG, "showNotification  $notificationId")
            // The notification id is the hash of the string id, so posting again with the same
            // string replaces the earlier notification. Two different strings with equal hashes
            // also replace each other. Exceptions from notify are logged and dropped.
            notificationManager.notify(notificationId.hashCode(), notification)
        } catch (e: Exception) {
            AppLog.e(TAG, "showNotification error $e")
        }
    }

    fun createHomePendingIntent(context: Context): PendingIntent {
        // The request code is uptime millis truncated to Int, so each call normally gets a new
        // code and does not reuse a pending intent made earlier for an identical intent.
        val requestCode = SystemClock.uptimeMillis().toInt()
        // Class.forName throws if the home activity class cannot be loaded.
        val intent = Intent(context, Class.forName("com.coloros.melrelio.home.HomeActivity"))
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
        intent.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT)
        return PendingIntent.getActivity(
            context,
            requestCode,
            intent,
            PendingIntent.FLAG_IMMUTABLE
        )
    }

    @JvmStatic
    fun createDetailPendingIntent(context: Context, instruction: Instruction): PendingIntent {
        val requestCode = SystemClock.uptimeMillis().toInt()
        val click2Intent = Intent(context, Class.forName("com.coloros.melrelio.notification.ui.NotificationDetailActivity"))
        click2Intent.putExtra("extra_instruction", instruction)
        click2Intent.putExtra("notification_detail_source", 1)
        // NEW_TASK lets the activity start from a notification outside any task. CLEAR_TOP brings
        // an existing detail screen forward by finishing the activities above it.
        click2Intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        click2Intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        val click2PendingIntent = PendingIntent.getActivity(
            context,
            requestCode,
            click2Intent,
            PendingIntent.FLAG_IMMUTABLE
        )
        return click2PendingIntent
    }

    fun createCancelPendingIntent(context: Context, id: Int): PendingIntent? {
        val cancelBroadcastReceiver = Intent(context, CancelNotificationReceiver::class.java)
        cancelBroadcastReceiver.putExtra("notify_id", id)
        AppLog.d(TAG, "$context getCancelPendingIntent() $id")
        // The notification id doubles as the request code, and FLAG_UPDATE_CURRENT replaces the
        // extras. So each id has one cancel intent, and it carries that id.
        return PendingIntent.getBroadcast(context, id, cancelBroadcastReceiver, PendingIntent.FLAG_MUTABLE or PendingIntent.FLAG_UPDATE_CURRENT)
    }

    fun cancelNotification4(context: Context?, id: Int) {
        AppLog.d(TAG, "$context cancelNotification() $id")
        // A null context is logged and then ignored.
        if (context == null) {
            return
        }
        val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        notificationManager.cancel(id)
    }

}
