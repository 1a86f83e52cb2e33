/*
 * Builds the heads-up title and body for an instruction whose sender data parses as an
 * another-subscribe record, choosing a first-share message or a changed-content message. The base
 * class holds the title and content fields that buildResult fills. The returned InstructionResult
 * always carries delay true and 6, even when nothing was parsed.
 */
package com.coloros.melrelio.notification.headsupnotification

import app.resources.ResourceIds
import com.coloros.melrelio.instruction.InstructionResult
import com.coloros.melrelio.instruction.net.response.Instruction
import com.coloros.melrelio.notification.utils.NotificationGsonUtils
import com.coloros.melrelio.notification.utils.NotificationStringUtils

class AnotherSubscribeNotification2 : BaseFamilyNotification() {
    override fun buildResult(instruction: Instruction): InstructionResult {
        val delay = true
        if (instruction.senderData != null) {
            title = context.resources.getString(ResourceIds.notificationShareData)

            val rawData = instruction.senderData

            if (rawData != null) {
                val anotherSubscribe = NotificationGsonUtils.parseAnotherSubscribeForAnother(rawData)
                if (null != anotherSubscribe) {
                    if (anotherSubscribe.firstShare) {
                        content = context.resources.getString(ResourceIds.anotherSubscribeFirstShare, instruction.senderUsername, anotherSubscribe.childUsername)
                    } else {
                        // XOR keeps only the bits that differ between the new and old masks, so
                        // both added and removed items are named; for example, old 3 and new 5
                        // give 6.
                        val changedContent = anotherSubscribe.subscribeContent xor anotherSubscribe.oldSubscribeContent
                        val subContents = NotificationStringUtils.getContentNameOrFlags(changedContent, anotherSubscribe.oldFitnessSubscribe, anotherSubscribe.fitnessSubscribe)
                        content = context.resources.getString(ResourceIds.anotherSubscribeChanged, instruction.senderUsername, anotherSubscribe.childUsername, subContents)
                    }
                }
            }
        }
        return InstructionResult(delay, 6)
    }
}
