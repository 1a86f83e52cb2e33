/*
 * Builds the refusal notification from the same stop-share record that parseShareDataStop
 * produces, using the guardian-refuse title and a body with the sender's username and the name of
 * changedContent. Unlike the stop notification it leaves out the child username. The result is
 * always delay true with 6, whether or not parsing succeeded.
 */
package com.coloros.melrelio.notification.headsupnotification

import app.resources.ResourceIds
import com.coloros.melrelio.instruction.InstructionResult
import com.coloros.melrelio.instruction.net.response.Instruction
import com.coloros.melrelio.notification.utils.NotificationGsonUtils
import com.coloros.melrelio.notification.utils.NotificationStringUtils

class ShareStopRefuseNotification : BaseFamilyNotification() {
    override fun buildResult(instruction: Instruction): InstructionResult {
        val delay = true
        if (instruction.senderData != null) {
            title = context.resources.getString(ResourceIds.guardianRefuseTitle)

            val rawData = instruction.senderData
            if (rawData != null) {

                val shareDataStop = NotificationGsonUtils.parseShareDataStop(rawData)
                if (null != shareDataStop) {
                    content = context.resources.getString(ResourceIds.guardianRefuseContent, instruction.senderUsername,
                            NotificationStringUtils.getContentName(shareDataStop.changedContent))
                }
            }

        }

        return InstructionResult(delay, 6)
    }
}
