/*
 * Builds a heads-up notification from an app delay instruction. buildResult parses the sender data
 * into an app delay bean and, only when that succeeds, sets a title from a family app string and a
 * content line naming the sender and the app. Every instance carries one detail button, added at
 * construction, whose pending intent opens the notification detail screen for the instruction.
 */
package com.coloros.melrelio.notification.headsupnotification

import android.app.PendingIntent
import android.content.Context
import com.coloros.familyguard.common.extension.getFamilyAppString
import com.coloros.melrelio.instruction.InstructionResult
import com.coloros.melrelio.instruction.net.response.Instruction
import com.coloros.melrelio.notification.bean.InstructionAppDelayTime
import com.coloros.melrelio.notification.manager.NotificationManager
import com.coloros.melrelio.notification.utils.NotificationGsonUtils
import app.resources.ResourceIds

class AppDelayNotification : BaseFamilyNotification() {

    init {
        // Added in init, so the detail button is present on every instance from construction on.
        actions.add(ContentIntentFactory(ResourceIds.notification_button_detail))
    }


    /**
     * @param instruction 消息
     * @return 处理结果
     */
    override fun buildResult(instruction: Instruction): InstructionResult {
        // When senderData is null, or parsing yields null, neither title nor content is set, yet
        // the same result is returned.
        instruction.senderData?.let {
            val time = NotificationGsonUtils.parseAppDelayTime(it)
            time?.let {
                setTitle(buildDelayTitle(instruction, it))
                setContent(buildDelayContent(instruction, it))
            }
        }
        return InstructionResult(enabled = true, code = -1)
    }

    private fun buildDelayTitle(instruction: Instruction, bean: InstructionAppDelayTime): String {
        return getFamilyAppString(context, ResourceIds.app_delay_title, ResourceIds.app_delay_title_alt)
    }

    private fun buildDelayContent(instruction: Instruction, bean: InstructionAppDelayTime): String {
        // The format arguments are, in order, the sender's username and the app name from the
        // parsed bean.
        return context.resources.getString(
            ResourceIds.app_delay_content, instruction.senderUsername, bean.appName
        )
    }

    class ContentIntentFactory(buttonTextRes: Int) : NotificationButton(buttonTextRes) {
        override fun createPendingIntent(
            context: Context, instruction: Instruction, messageId: Int, buttonIndex: Int
        ): PendingIntent {
            // The button index is the request code, so buttons of one notification with different
            // indices get distinct PendingIntents.
            return PendingIntent.getActivity(
                context,
                buttonIndex,
                NotificationManager.createNotificationDetailIntent(instruction),
                PendingIntent.FLAG_IMMUTABLE
            )
        }
    }
}
