/*
 * Builds a heads-up notification whose title depends on the instruction type. buildResult parses
 * the sender data into an update bean and passes it, possibly null, to buildDorreTraMessage. That
 * method picks one string resource by type and formats it with the sender's username, adding the
 * bean's underage username for the first pair of types. No content is set here; a detail button
 * added at construction opens the notification detail screen.
 */
package com.coloros.melrelio.notification.headsupnotification

import android.app.PendingIntent
import android.content.Context
import com.coloros.melrelio.instruction.InstructionResult
import com.coloros.melrelio.instruction.net.response.Instruction
import com.coloros.melrelio.notification.manager.NotificationManager
import com.coloros.melrelio.notification.utils.NotificationGsonUtils
import com.coloros.timemanagement.dorretra.bean.InstructionUpdateDorreTra
import app.resources.ResourceIds
import strings.AppStrings

class UpdateDorreTraNotification : BaseFamilyNotification() {

    init {
        actions.add(ContentIntentFactory(ResourceIds.notification_button_detail))
    }

    /**
     * @param instruction 消息
     * @return 处理结果
     */
    override fun buildResult(instruction: Instruction): InstructionResult {
        // With null senderData no title is set; otherwise a title is set even when parsing
        // returned null.
        instruction.senderData?.let {
            val limit = NotificationGsonUtils.parseUpdateDorreTra(it)
            val text: String = buildDorreTraMessage(instruction, limit)
            setTitle(text)
        }
        return InstructionResult(enabled = true, code = -1)
    }

    private fun buildDorreTraMessage(
        instruction: Instruction, updateDorreTra: InstructionUpdateDorreTra?
    ): String {
        // Types that match no branch return this empty string, which buildResult still sets as the
        // title.
        var title = "" // 通知上边的内容
        when (instruction.type) {
            // Only this branch reads the parsed bean; a null bean passes null as the second format
            // argument.
            292210, 292211 -> title =
                context.resources.getString(
                    ResourceIds.phone_limit_update_title, instruction.senderUsername, updateDorreTra?.underageUsername
                )

            293203, 293205 -> title =
                context.resources.getString(AppStrings.phone_limit_notice_title, instruction.senderUsername)

            293207 -> title =
                context.resources.getString(AppStrings.phone_limit_apply_notice_title, instruction.senderUsername)
        }
        return title
    }

    class ContentIntentFactory(buttonTextRes: Int) : NotificationButton(buttonTextRes) {
        override fun createPendingIntent(
            context: Context, instruction: Instruction, messageId: Int, buttonIndex: Int
        ): PendingIntent {
            // The button index doubles as the request code, and the PendingIntent is immutable.
            return PendingIntent.getActivity(
                context,
                buttonIndex,
                NotificationManager.createNotificationDetailIntent(instruction),
                PendingIntent.FLAG_IMMUTABLE
            )
        }
    }
}
