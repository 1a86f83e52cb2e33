/*
 * Builds the notification for a stop-sharing instruction: the share-data title, then, when the
 * sender data parses, a body naming the sender, the child username and the stopped content via
 * NotificationStringUtils.getContentName. Nothing is set when the sender data is null, but the
 * result is always delay true with 6.
 */
package com.coloros.melrelio.notification.headsupnotification

import app.resources.ResourceIds
import com.coloros.melrelio.instruction.InstructionResult
import com.coloros.melrelio.instruction.net.response.Instruction
import com.coloros.melrelio.notification.utils.NotificationGsonUtils
import com.coloros.melrelio.notification.utils.NotificationStringUtils

class ShareStopNotification2 : BaseFamilyNotification() {
    override fun buildResult(instruction: Instruction): InstructionResult {
        val delay = true
        if (instruction.senderData != null) {
            title = context.resources.getString(ResourceIds.notificationShareData)

            val rawData = instruction.senderData
            if (rawData != null) {
                val shareDataStop = NotificationGsonUtils.parseShareDataStop(rawData)
                if (null != shareDataStop) {
                    content = context.resources.getString(ResourceIds.shareDataStopContent, instruction.senderUsername,
                            shareDataStop.childUsername, NotificationStringUtils.getContentName(shareDataStop.changedContent))
                }
            }

        }

        return InstructionResult(delay, 6)
    }
}
