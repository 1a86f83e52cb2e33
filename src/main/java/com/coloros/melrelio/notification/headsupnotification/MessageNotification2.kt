/*
 * Shows a new-message heads-up notification whose button opens the notification detail screen for
 * the instruction. buildResult only fills the title and a singular content string from the sender
 * name, then returns a result with status 6. Status 6 is reported to InstructionManager from the
 * button's createPendingIntent, not from buildResult.
 */
package com.coloros.melrelio.notification.headsupnotification

import android.app.PendingIntent
import android.content.Context
import com.coloros.melrelio.common.log.AppLog
import com.coloros.melrelio.instruction.InstructionManager
import com.coloros.melrelio.instruction.InstructionResult
import com.coloros.melrelio.instruction.net.response.Instruction
import com.coloros.melrelio.notification.manager.NotificationManager
import com.coloros.familyguard.notification.net.repository.NotificationRepository
import resources.PluralIds
import app.resources.ResourceIds
import strings.AppStrings

class MessageNotification2 : BaseFamilyNotification() {
    private val repository: NotificationRepository = NotificationRepository.instance

    init {
        actions.add(MessageNotificationButtonAction(ResourceIds.notificationButtonText))
    }

    companion object {
        class MessageNotificationButtonAction(resId: Int) : NotificationButton(resId) {
            override fun createPendingIntent(
                context: Context,
                instruction: Instruction,
                resId: Int,
                requestCode: Int
            ): PendingIntent {
                AppLog.d("MessageNotification", "getButtonPendingIntent instruction:${instruction.instructionId}")
                // The report runs when the PendingIntent is built, not when the user taps it.
                InstructionManager.instance.reportInstructionStatus(
                    instruction.instructionId,
                    6
                )
                return PendingIntent.getActivity(
                    context,
                    requestCode,
                    NotificationManager.createNotificationDetailIntent(instruction),
                    PendingIntent.FLAG_IMMUTABLE
                )
            }
        }
    }

    override fun buildResult(instruction: Instruction): InstructionResult {
        // Title and content are left untouched when senderData is null, but the result is still
        // returned.
        instruction.senderData?.let { senderData ->
            title = context.resources.getString(AppStrings.messageNotificationTitle)

            // here we just showing one content, not showing multi count content
            content = context.resources.getQuantityString(
                    PluralIds.messageContent,
                    1, instruction.senderUsername, 1
                )
        }
        return InstructionResult(true, 6)
    }
}
