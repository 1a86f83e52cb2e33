/*
 * Shows the outcome of a subscribe request. The initializer registers one view-details button, and
 * buildResult parses the sender data to fill the title and content. The returned result always has
 * delay false and 6.
 */
package com.coloros.melrelio.notification.headsupnotification

import android.app.PendingIntent
import android.content.Context
import app.resources.ResourceIds
import strings.AppStrings
import com.coloros.melrelio.instruction.InstructionResult
import com.coloros.melrelio.instruction.net.response.Instruction
import com.coloros.melrelio.notification.bean.InstructionSubscribeFeedback
import com.coloros.melrelio.notification.manager.NotificationManager
import com.coloros.melrelio.notification.utils.NotificationGsonUtils

class SubscribeFeedbackNotification : BaseFamilyNotification() {

    init {
        actions.add(SubscribeFeedbackButtonIntent(ResourceIds.viewDetailsButton))
    }

    class SubscribeFeedbackButtonIntent(vector: Int) : NotificationButton(vector) {
        /**
         * Tapping the button opens the notification detail screen for the same instruction, as an
         * immutable PendingIntent.
         */
        override fun createPendingIntent(context: Context, instruction: Instruction, requestCode: Int, flags: Int): PendingIntent {
            val detailIntent = NotificationManager.createNotificationDetailIntent(instruction)
            return PendingIntent.getActivity(context, flags, detailIntent, PendingIntent.FLAG_IMMUTABLE)
        }
    }

    override fun buildResult(instruction: Instruction): InstructionResult {
        val senderData = instruction.senderData
        if (senderData != null) {
            val subscribeFeedback = NotificationGsonUtils.parseSubscribeFeedback(senderData)
            // The title is set as soon as sender data exists, even if parsing then fails and the
            // content stays untouched.
            title = context.resources.getString(AppStrings.requestPermissionTitle)
            if (subscribeFeedback != null) {
                content = buildFeedbackText(subscribeFeedback)
            }
        }
        return InstructionResult(false, 6)
    }

    private fun buildFeedbackText(subscribeFeedback: InstructionSubscribeFeedback): String {
        // Only status 1 counts as accepted; every other value, including 0 or negative codes,
        // gives the rejected text.
        return if (subscribeFeedback.status == 1) {
            context.resources.getString(ResourceIds.subscribeFeedbackAccepted, subscribeFeedback.clientUserName)
        } else {
            context.resources.getString(ResourceIds.subscribeFeedbackRejected, subscribeFeedback.clientUserName)
        }
    }
}
