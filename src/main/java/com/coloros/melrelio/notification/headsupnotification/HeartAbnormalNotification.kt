/*
 * Builds the heart-rate alert heads-up. It reports a stat event, then turns the parsed alarm bean
 * into a low-rate or high-rate message. The action button and the content tap both open the member
 * detail screen for the instruction. Only content is set here, and only when the sender data
 * parses. Otherwise the notification keeps whatever content it already had.
 */
package com.coloros.melrelio.notification.headsupnotification

import android.app.PendingIntent
import android.content.Context
import android.os.SystemClock
import app.resources.ResourceIds
import com.coloros.melrelio.common.utils.DateFormatUtil
import com.coloros.melrelio.instruction.InstructionResult
import com.coloros.melrelio.instruction.net.response.Instruction
import com.coloros.melrelio.notification.bean.InstructionHeartAbnormalBean
import com.coloros.melrelio.notification.manager.NotificationManager
import com.coloros.melrelio.notification.utils.NotificationGsonUtils
import com.coloros.melrelio.notification.utils.NotificationStringUtils
import shared.AppStrings
import stat.StatUtil

class HeartAbnormalNotification : BaseFamilyNotification() {

    /**
     * 消息气泡中显示的按钮的信息
     */
    class HeartAbnormalContentIntent(resId: Int) : NotificationButton(resId) {
        /**
         * resId is not used. The caller's requestCode and FLAG_IMMUTABLE decide how this
         * PendingIntent is told apart from others and whether it can be changed.
         */
        override fun createPendingIntent(
            context: Context, instruction: Instruction,
            resId: Int, requestCode: Int
        ): PendingIntent {
            return PendingIntent.getActivity(
                context,
                requestCode,
                NotificationManager.createMemberDetailIntent(instruction),
                PendingIntent.FLAG_IMMUTABLE
            )
        }
    }

    init {
        // The button label comes from AppStrings, but it opens the same member detail intent as
        // the content tap.
        actions.add(HeartAbnormalContentIntent(AppStrings.notification_open_permission_know))
    }

    /**
     * Both branches pass start time, end time, sender name and the reading, in that order. For
     * example, type 6 formats heartRateLowest into the low template, while any other type, such as
     * 5, formats heartRateHighest into the high template.
     */
    private fun buildMessage(senderName: String?, bean: InstructionHeartAbnormalBean): String {
        val startTimeText = DateFormatUtil.formatHourMinute(bean.startTimestamp)
        val endTimeText = DateFormatUtil.formatHourMinute(bean.endTimestamp)
        // alarm type 6: heart rate too low
        return if (bean.heartRateAlarmType == 6) {
            NotificationStringUtils.getContext().resources.getString(
                ResourceIds.heart_rate_low_content,
                startTimeText, endTimeText, senderName,
                bean.heartRateLowest.toString()
            )
        } else {
            NotificationStringUtils.getContext().resources.getString(
                ResourceIds.heart_rate_high_content,
                startTimeText,
                endTimeText, senderName, bean.heartRateHighest.toString()
            )
        }
    }

    override fun buildResult(instruction: Instruction): InstructionResult {
        // The stat is reported before senderData is checked, so an alert whose data is missing or
        // fails to parse is still counted.
        StatUtil.reportType(context, "event_health_abnormal_notify", 1)
        instruction.senderData?.let {
            NotificationGsonUtils.parseHeartAbnormal(it)?.let { bean ->
                content = buildMessage(instruction.senderUsername, bean)
            }
        }
        return InstructionResult(true, 6)
    }

    /**
     * 通知栏消息内容区域的安卓Intent
     */
    override fun getContentIntent(instruction: Instruction): PendingIntent {
        // uptimeMillis is truncated to an Int for the request code. For example, 5,000,000,000 ms
        // becomes 705,032,704. Because the code changes every millisecond, a new tap target is
        // normally made instead of an earlier one being reused.
        return PendingIntent.getActivity(
            context,
            SystemClock.uptimeMillis().toInt(),
            NotificationManager.createMemberDetailIntent(instruction),
            PendingIntent.FLAG_IMMUTABLE
        )
    }
}
