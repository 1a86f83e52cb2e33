/*
 * Turns incoming family instructions into calendar notifications. process compares the
 * instruction's familyId with the value in SingletonRepository's lastLoginTime. It then builds a
 * TipsInfo from the senderData JSON and picks a title by instruction type. On an IO coroutine it
 * syncs ScheduleRepository, loads the sender avatar and calls showNotification. The notification's
 * cancel action broadcasts the same notification id that cancelNotification takes, and
 * ScheduleRepository is reached through a Hilt entry point because this object is not injected.
 */
package com.coloros.ocalendar.init

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.RingtoneManager
import android.os.SystemClock
import androidx.core.app.TaskStackBuilder
import com.coloros.familyguard.account.data.SingletonRepository
import com.coloros.melrelio.common.base.BaseApplication
import com.coloros.familyguard.common.extension.getFamilyAppName
import com.coloros.melrelio.common.loader.CommonImageLoader
import com.coloros.melrelio.common.log.AppLog
import com.coloros.melrelio.instruction.net.response.Instruction
import com.coloros.ocalendar.CalendarStrings
import com.coloros.ocalendar.detail.DetailActivity
import com.coloros.ocalendar.list.ScheduleListActivity
import com.coloros.ocalendar.repo.ScheduleRepository
import app.util.RsaEncryptor
import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import java.util.concurrent.ExecutionException
import dagger.hilt.android.EntryPointAccessors
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.json.JSONObject
import res.AppDrawables
import res.AppStrings
import app.calendar2.ImageProcessor
import app.calendar2.checkCalendarPermission

object InstructionProcessor {

    /**
     * 数据封装类
     *
     */
    data class TipsInfo(
        val type: Int,
        var id: String = "",
        var title: String? = null,
        var content: String? = null,
        var userIcon: Bitmap? = null,
        var eventId: String? = null
    )

    /**
     * 获取通知Receiver的PendingIntent
     *
     */
    private fun createReceiverPendingIntent(context: Context, notifyId: Int): PendingIntent {
        /**
         * The cancel broadcast carries intent_type 1 and the notification id as extras, so
         * CalendarNotificationReceiver gets the same id that notify used.
         */
        val cancelIntent = Intent(context, CalendarNotificationReceiver::class.java).apply {
            putExtra("intent_type", 1)
            putExtra("intent_notify_id", notifyId)
            addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK)
            addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT)
        }
        /**
         * Using notifyId as the request code keeps one PendingIntent per notification; with a
         * shared code, FLAG_UPDATE_CURRENT would overwrite the earlier extras and every cancel
         * button would carry the latest id.
         */
        return PendingIntent.getBroadcast(context, notifyId, cancelIntent, PendingIntent.FLAG_UPDATE_CURRENT or
                PendingIntent.FLAG_MUTABLE)
    }

    /**
     * 获取查看详情Activity的PendingIntent
     *
     */
    private fun createDetailPendingIntent(context: Context, eventId: String?): PendingIntent? {
        val detailIntent = Intent(context, DetailActivity::class.java).apply {
            addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK)
            addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT)
            // Without an eventId the extra is omitted, so DetailActivity receives no
            // notify_event_id.
            if (eventId != null) {
                putExtra("notify_event_id", eventId)
            }
        }
        // TaskStackBuilder places DetailActivity's declared parent activities below it, so Back
        // from the detail screen goes to the parent instead of leaving the app.
        val stackBuilder = TaskStackBuilder.create(context)
        stackBuilder.addNextIntentWithParentStack(detailIntent)
        // The eventId hash gives each event its own PendingIntent; with a null eventId, uptime in
        // milliseconds is truncated to Int, e.g. 5,000,000,000 ms becomes 705,032,704.
        return stackBuilder.getPendingIntent(eventId?.hashCode() ?: SystemClock.uptimeMillis().toInt(),
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE)
    }

    /**
     * 展示对应的通知样式
     *
     */
    private fun showNotification(
        context: Context,
        tips: TipsInfo
    ) {
        // process sets titles only for types 181001, 181002 and 181003, so any other type reaches
        // here with a null title and shows nothing.
        if (tips.title.isNullOrEmpty()) {
            return
        }
        // eventId takes precedence over the instruction id, so a later instruction for the same
        // event replaces the shown notification instead of adding one; the same id goes into the
        // cancel action.
        val notificationId = (tips.eventId ?: tips.id).hashCode()
        val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // The channel id comes from getFamilyAppName; creating a channel whose id already exists
        // keeps the importance the user set, which is why this can run on every notification.
        val channelId = getFamilyAppName(context)
        val channel = NotificationChannel(channelId, context.getString(AppStrings.channelName),
                NotificationManager.IMPORTANCE_HIGH)
        notificationManager.createNotificationChannel(channel)
        val notificationBuilder = Notification.Builder(context, channelId).apply {
            setContentTitle(tips.title)
            setTicker(tips.title)
            setSmallIcon(AppDrawables.smallIcon)
            setSound(RingtoneManager.getActualDefaultRingtoneUri(context, RingtoneManager.TYPE_NOTIFICATION))
            setAutoCancel(true)
            setShowWhen(false) // 隐藏时间
            setLargeIcon(tips.userIcon)
            // Non-empty content expands through BigTextStyle; null or empty content leaves a
            // title-only notification.
            if (tips.content?.isNotEmpty() == true) {
                setStyle(Notification.BigTextStyle().bigText(tips.content))
                setContentText(tips.content)
            }
            addAction(
                Notification.Action.Builder(
                    null, context.getString(CalendarStrings.cancelAction),
                    createReceiverPendingIntent(context, notificationId)
                ).build()
            )
        }
        // Type 181002 opens ScheduleListActivity with the fixed request code 0 and gets no
        // view-detail button. Every other type opens DetailActivity for its event and shows the
        // same intent as a view-detail action.
        val contentIntent: PendingIntent?
        if (tips.type == 181002) {
            val stackBuilder = TaskStackBuilder.create(context)
            val detailIntent = Intent(context, ScheduleListActivity::class.java).apply {
                addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK)
                addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT)
            }
            stackBuilder.addNextIntentWithParentStack(detailIntent)
            contentIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT or
                    PendingIntent.FLAG_MUTABLE)
        } else {
            contentIntent = createDetailPendingIntent(context, tips.eventId)
            notificationBuilder.addAction(
                Notification.Action.Builder(
                        null, context.getString(CalendarStrings.viewDetail),
                        contentIntent
                    ).build()
            )
        }
        notificationBuilder.setContentIntent(contentIntent)
        val notification = notificationBuilder.build()
        // A failed notify is logged and dropped, so the calling coroutine continues instead of
        // failing.
        try {
            AppLog.e("InstructionProcessor", "showNotification $tips")
            notificationManager.notify(notificationId, notification)
        } catch (error: Exception) {
            AppLog.e("InstructionProcessor", "showNotification error $error")
        }
    }

    /**
     * 取消通知
     *
     * @param context
     */
    fun cancelNotification(context: Context?, notificationId: Int) {
        // A null context is ignored; notificationId must equal the hash built in showNotification
        // from eventId or the instruction id.
        if (context == null) {
            return
        }
        AppLog.d("InstructionProcessor", "cancelNotification() notificationId = $notificationId")
        val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        notificationManager.cancel(notificationId)
    }

    /**
     * 处理通知事件
     *
     */
    fun process(instruction: Instruction) {
        // The instruction is dropped when the local value is null or differs from
        // instruction.familyId. The local value is logged only after passing through
        // RsaEncryptor.encryptData.
        val localFamilyId = SingletonRepository.getInstance().lastLoginTime.value
        if (localFamilyId == null || instruction.familyId != localFamilyId) {
            AppLog.d(
                "InstructionProcessor", "familyId not equals, instruction: $instruction" + ", local familyId: " +
                    RsaEncryptor.encryptData(localFamilyId?.toString())
            )
            return
        }
        val context = BaseApplication.getAppContext()
        // Parsing runs on the caller's thread; org.json's getString throws JSONException when
        // eventTitle or eventId is missing, and that exception leaves process before any coroutine
        // starts.
        val senderDataObj = JSONObject(instruction.senderData)
        val tipsInfo = TipsInfo(instruction.type)
        tipsInfo.id = instruction.instructionId
        tipsInfo.content = senderDataObj.getString("eventTitle")
        tipsInfo.eventId = senderDataObj.getString("eventId")
        // There is no else branch, so unknown types keep a null title, which showNotification
        // skips.
        when (instruction.type) {
            181001 -> {
                tipsInfo.title = context.getString(CalendarStrings.titleCreated, instruction.senderUsername)
            }
            181002 -> {
                tipsInfo.title = context.getString(CalendarStrings.titleUpdated, instruction.senderUsername)
            }
            181003 -> {
                tipsInfo.title = context.getString(CalendarStrings.titleDeleted, instruction.senderUsername)
            }
        }
        // GlobalScope ties the work to no caller's lifetime; the nested launch moves it to
        // Dispatchers.IO because the image future below blocks its thread.
        GlobalScope.launch {
            launch(Dispatchers.IO) {
                // Without calendar permission nothing is synced and no notification appears.
                if (context == null || !context.checkCalendarPermission()) {
                    return@launch
                }
                // 触发同步日历数据
                val scheduleRepository = EntryPointAccessors.fromApplication(context, ScheduleRepositoryProvider::class.java).
                    getScheduleRepository()
                // sync runs first, so the notification is built only after sync returns.
                scheduleRepository.sync()

                // 成员头像加载
                var userIcon: Bitmap? = null
                val senderAvatarUrl = instruction.senderAvatar
                if (senderAvatarUrl != null && !senderAvatarUrl.isEmpty()) {
                    val request = CommonImageLoader.getBitmapRequest(senderAvatarUrl)
                    // get blocks until the bitmap arrives. Only ExecutionException is caught, and
                    // in that case userIcon stays null.
                    val futureImage = request.submit()
                    try {
                        userIcon = futureImage.get()
                        userIcon = userIcon?.let { ImageProcessor.processBitmap(it) }
                    } catch (e: ExecutionException) {
                        AppLog.e("InstructionProcessor", "process exception:$e")
                    }
                }
                // A null, empty or failed avatar falls back to placeholderAvatar, so the large
                // icon is always given a bitmap here.
                tipsInfo.userIcon = userIcon ?: BitmapFactory.decodeResource(context.resources,
                    AppDrawables.placeholderAvatar)
                showNotification(context, tipsInfo)
            }
        }
    }

    /**
     * A Hilt entry point that lets this non-injected object fetch ScheduleRepository from the
     * singleton component through EntryPointAccessors.fromApplication.
     */
    @EntryPoint
    @InstallIn(SingletonComponent::class)
    interface ScheduleRepositoryProvider {

        fun getScheduleRepository(): ScheduleRepository
    }
}
