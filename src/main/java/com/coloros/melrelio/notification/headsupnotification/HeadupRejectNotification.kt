/*
 * Fills in the heads-up text for a rejected heads-up request: a fixed title and a content string
 * naming the sender, then returns InstructionResult(true, 6).
 */
package com.coloros.melrelio.notification.headsupnotification

import app.resources.ResourceIds
import com.coloros.melrelio.instruction.InstructionResult
import com.coloros.melrelio.instruction.net.response.Instruction

class HeadupRejectNotification : BaseFamilyNotification() {

    override fun buildResult(instruction: Instruction): InstructionResult {
        title = context.resources.getString(ResourceIds.headup_reject_title)
        content = context.resources.getString(ResourceIds.headup_reject_content, instruction.senderUsername)
        return InstructionResult(true, 6)
    }
}
