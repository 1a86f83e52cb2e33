/*
 * Builds the heads-up for a member leaving a fence. The title names the sender, and the content
 * carries the leave time, parsed from the sender data and formatted. A view button, added in init,
 * opens the notification detail screen. It mirrors the enter-fence notification, but reads
 * leaveTime instead.
 */
package com.coloros.melrelio.notification.headsupnotification

import android.app.PendingIntent
import android.content.Context
import app.resources.ResourceIds
import com.coloros.melrelio.instruction.InstructionResult
import com.coloros.melrelio.instruction.net.response.Instruction
import com.coloros.melrelio.notification.manager.NotificationManager
import com.coloros.melrelio.notification.utils.NotificationGsonUtils
import com.coloros.melrelio.notification.utils.NotificationStringUtils

class LeaveFenceNotification : BaseFamilyNotification() {

    /**
     * 消息气泡中显示的按钮的信息
     */
    class LeaveFenceContentIntent(resId: Int) : NotificationButton(resId) {
        /**
         * resId is not used. The caller's requestCode keeps this PendingIntent apart from others
         * with a matching intent, and FLAG_IMMUTABLE stops the receiving side from changing it.
         */
        override fun createPendingIntent(
            context: Context, instruction: Instruction,
            resId: Int, requestCode: Int
        ): PendingIntent {
            return PendingIntent.getActivity(
                context,
                requestCode,
                NotificationManager.createNotificationDetailIntent(instruction),
                PendingIntent.FLAG_IMMUTABLE
            )
        }
    }
    init {
        actions.add(LeaveFenceContentIntent(ResourceIds.notification_view))
    }

    override fun buildResult(instruction: Instruction): InstructionResult {
        title = context.resources.getString(ResourceIds.leave_fence_title, instruction.senderUsername)
        content = NotificationStringUtils.getContext().getString(
            ResourceIds.leave_fence_content,
            NotificationGsonUtils.parseLeaveFence(instruction.senderData ?: "")?.let {
                NotificationStringUtils.formatCreateTime(it.leaveTime)
            })
        return InstructionResult(false, 6)
    }
}
