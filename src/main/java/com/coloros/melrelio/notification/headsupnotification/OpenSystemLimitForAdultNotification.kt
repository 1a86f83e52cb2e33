/*
 * Builds a heads-up notification from an instruction and its sender data. buildResult logs the
 * sender and, when sender data is present, sets a title formatted with the sender's username. The
 * content line is set only if that data also parses as a share data close request, though no field
 * of the parsed value is read. A detail button added at construction opens the notification detail
 * screen.
 */
package com.coloros.melrelio.notification.headsupnotification

import android.annotation.SuppressLint
import android.app.PendingIntent
import android.content.Context
import com.coloros.melrelio.common.log.AppLog
import com.coloros.melrelio.instruction.InstructionResult
import com.coloros.melrelio.instruction.net.response.Instruction
import com.coloros.melrelio.notification.manager.NotificationManager
import com.coloros.melrelio.notification.utils.NotificationGsonUtils
import app.resources.ResourceIds
import strings.AppStrings

class OpenSystemLimitForAdultNotification : BaseFamilyNotification() {

    init {
        actions.add(ContentIntentFactory(ResourceIds.notification_button_detail))
    }

    /**
     * @param instruction 消息
     * @return 处理结果
     */
    @SuppressLint("StringFormatMatches")
    override fun buildResult(instruction: Instruction): InstructionResult {
        AppLog.d(TAG, "dealInstruction : ${instruction.senderUsername}")

        // With null senderData neither title nor content is set; the returned result is the same
        // in every case.
        instruction.senderData?.let {
            val time = NotificationGsonUtils.parseShareDataCloseRequest(it)
            val index = context.resources.getString(
                ResourceIds.open_system_limit_for_adult_title, instruction.senderUsername
            )
            setTitle(index)
            // A null parse result leaves the content unset while the title above stays set.
            time?.let {
                val content: String = context.resources.getString(
                    AppStrings.open_system_limit_for_adult_content, instruction.senderUsername
                )
                setContent(content)
            }
        }
        return InstructionResult(enabled = true, code = 6)
    }

    class ContentIntentFactory(buttonTextRes: Int) : NotificationButton(buttonTextRes) {
        override fun createPendingIntent(
            context: Context, instruction: Instruction, messageId: Int, buttonIndex: Int
        ): PendingIntent {
            // The button index is the request code, and the PendingIntent is immutable.
            return PendingIntent.getActivity(
                context,
                buttonIndex,
                NotificationManager.createNotificationDetailIntent(instruction),
                PendingIntent.FLAG_IMMUTABLE
            )
        }
    }

    companion object {
        const val TAG = "OpenSystemLimitForAdultNotification"
    }
}
