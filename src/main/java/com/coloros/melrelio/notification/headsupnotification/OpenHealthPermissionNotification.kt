/*
 * Builds the prompt to open health permission. It has a fixed title, a content string naming the
 * sender, and a single go-to-open button that opens the notification detail screen. The button is
 * added in init, so it is there before buildResult runs, and the result handed back is
 * InstructionResult(false, -1).
 */
package com.coloros.melrelio.notification.headsupnotification

import android.app.PendingIntent
import android.content.Context
import app.resources.ResourceIds
import com.coloros.melrelio.instruction.InstructionResult
import com.coloros.melrelio.instruction.net.response.Instruction
import com.coloros.melrelio.notification.manager.NotificationManager

class OpenHealthPermissionNotification : BaseFamilyNotification() {

    /**
     * 消息气泡中显示的按钮的信息
     */
    class OpenHealthPermissionContentIntent(resId: Int) : NotificationButton(resId) {
        /**
         * resId is not used. The caller's requestCode and FLAG_IMMUTABLE govern this
         * PendingIntent.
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
        actions.add(OpenHealthPermissionContentIntent(ResourceIds.notification_go_to_open))
    }

    override fun buildResult(instruction: Instruction): InstructionResult {
        title = context.resources.getString(ResourceIds.health_open_permission_title)
        content = context.resources.getString(ResourceIds.health_open_permission_content, instruction.senderUsername)
        return InstructionResult(false, -1);
    }
}
