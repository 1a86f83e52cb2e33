/*
 * Turns a fall-reminder instruction into a pinned heads-up notification. buildResult parses the
 * fall record into reminderBean, fills the title and content, and then uses the same bean to
 * choose the InstructionResult. A city name for the fall location is fetched through a callback,
 * and buildResult blocks on a latch for it, so callers can wait up to five seconds.
 */
package com.coloros.melrelio.notification.headsupnotification

import android.app.PendingIntent
import android.content.Context
import android.os.SystemClock
import app.fence.FenceMapUtil
import app.resources.ResourceIds
import com.coloros.melrelio.common.log.AppLog
import com.coloros.melrelio.common.utils.DateFormatUtil
import com.coloros.melrelio.health.HealthStrings
import com.coloros.familyguard.health.models.TumbleReminderNotificationBean
import com.coloros.melrelio.instruction.InstructionResult
import com.coloros.melrelio.instruction.net.response.Instruction
import com.coloros.melrelio.notification.manager.NotificationManager
import com.coloros.melrelio.notification.utils.NotificationGsonUtils
import stat.StatUtil
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

class TumbleReminderNotification : BaseFamilyNotification() {

    /**
     * Kept as a field so the timing check after the parsing block can read the bean parsed in the
     * same call; if senderData is null it keeps whatever an earlier call stored.
     */
    private var reminderBean: TumbleReminderNotificationBean? = null

    init {
        actions.apply {
            setVisible(false)
            isPinned = true
            add(TumbleReminderButtonIntent(ResourceIds.viewDetailsButton))
        }
    }

    class TumbleReminderButtonIntent(vector: Int) : NotificationButton(vector) {
        override fun createPendingIntent(context: Context, instruction: Instruction, requestCode: Int, flags: Int): PendingIntent {
            AppLog.d(TAG, "getButtonPendingIntent instruction:${instruction.instructionId}")
            return PendingIntent.getActivity(context, flags, NotificationManager.createNotificationDetailIntent(instruction), PendingIntent.FLAG_IMMUTABLE)
        }
    }

    override fun buildResult(instruction: Instruction): InstructionResult {
        StatUtil.reportSingleKey(context, "event_fall_notify")
        val senderData = instruction.senderData
        if (senderData != null) {
            reminderBean = NotificationGsonUtils.parseTumbleReminder(senderData)
            reminderBean?.let {
                // The avatar is shown only when the fall is less than 24 hours (86,400,000 ms)
                // old.
                isAvatarEnabled = (24L * 60L * 60L * 1000L) > System.currentTimeMillis() - it.fallTimestamp

                // -1 in either bound means no reading; with both bounds present the range is
                // formatted as, for example, 60-95.
                val heartRate = if (it.heartRateMin != -1 && it.heartRateMax != -1) {
                    context.resources.getString(HealthStrings.heartRateRange, "${it.heartRateMin}-${it.heartRateMax}")
                } else ""

                title = context.resources.getString(
                        HealthStrings.fallTimeNotice,
                        DateFormatUtil.formatHourMinute(it.fallTimestamp),
                        instruction.senderUsername
                )

                // An empty location string gives null; otherwise the first two comma-separated
                // parts become latitude and longitude.
                val latLng = it.location?.let { location ->
                    if (location.isEmpty()) return@let null
                    location.split(",")
                }?.let { loc ->
                    loc[0].toDouble() to loc[1].toDouble()
                }

                // The callback sets the content to the city line, with the heart rate on a second
                // line when one exists; await returns after the countdown or after five seconds,
                // whichever comes first.
                val countDownLatch = CountDownLatch(1)
                var cityName = ""
                if (latLng != null) {
                    FenceMapUtil.requestCityName(context, latLng.first, latLng.second) { location ->
                        cityName = context.resources.getString(HealthStrings.healthLocation, location)
                        countDownLatch.countDown()
                        content = if (heartRate.isNotEmpty()) "$cityName\n$heartRate" else cityName
                    }
                    countDownLatch.await(5, TimeUnit.SECONDS)
                } else {
                    // Without coordinates the content is just the heart rate text, which may be
                    // empty.
                    content = heartRate
                }
            }
        }


        // Falls younger than 1,800,000 ms return false with -2; older records, or no parsed
        // record, fall through to true with 6. The log line prints the same test.
        AppLog.i(TAG, "oldTime===" + reminderBean?.fallTimestamp + " ----nowTime=== " + System.currentTimeMillis() +
                "======================" + (reminderBean != null && System.currentTimeMillis() - reminderBean!!.fallTimestamp < 30L * 60 * 1000))
        if (reminderBean != null && System.currentTimeMillis() - reminderBean!!.fallTimestamp < 30L * 60 * 1000) {// the fall happened less than half an hour ago
            return InstructionResult(
                    false,
                    -2
            )
        }

        return InstructionResult(true, 6)
    }

    override fun getContentIntent(instruction: Instruction): PendingIntent {
        return PendingIntent.getActivity(
                context,
                SystemClock.uptimeMillis().toInt(),
                NotificationManager.createNotificationDetailIntent(instruction),
                PendingIntent.FLAG_IMMUTABLE
        )
    }

    companion object {
        private const val TAG = "TumbleReminderNotification"
    }
}
