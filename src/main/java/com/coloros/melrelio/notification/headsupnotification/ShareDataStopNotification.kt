/*
 * Builds the notice that data sharing has stopped. When sender data is present, it sets a fixed
 * title. Content is filled in only if the data parses, and it names the sender, the child user and
 * the display name of the content that changed.
 */
package com.coloros.melrelio.notification.headsupnotification

import app.resources.ResourceIds
import com.coloros.melrelio.instruction.InstructionResult
import com.coloros.melrelio.instruction.net.response.Instruction
import com.coloros.melrelio.notification.utils.NotificationGsonUtils
import com.coloros.melrelio.notification.utils.NotificationStringUtils

class ShareDataStopNotification : BaseFamilyNotification() {

    override fun buildResult(instruction: Instruction): InstructionResult {
        instruction.senderData?.let {
            title = context.resources.getString(ResourceIds.notification_share_data)
            instruction.senderData?.let {
                // When parsing returns null, the title is set but content keeps its earlier value.
                NotificationGsonUtils.parseShareDataStop(it)?.let { message ->
                    content = context.resources.getString(
                        ResourceIds.share_data_stop_content, instruction.senderUsername,
                        message.childUsername, NotificationStringUtils.getContentName(message.changedContent)
                    )
                }
            }
        }
        return InstructionResult(true, 6)
    }
}
