/*
 * Fills in the heads-up text for a call invitation: a fixed title and a content string with the
 * sender's username substituted, then returns InstructionResult(true, -1) to the base class.
 */
package com.coloros.melrelio.notification.headsupnotification

import app.resources.ResourceIds
import com.coloros.melrelio.instruction.InstructionResult
import com.coloros.melrelio.instruction.net.response.Instruction

class CallHeadupInviteNotification : BaseFamilyNotification() {

    override fun buildResult(instruction: Instruction): InstructionResult {
        title = context.resources.getString(ResourceIds.call_headup_invite_title)
        content = context.resources.getString(ResourceIds.call_headup_invite_content, instruction.senderUsername)
        return InstructionResult(true, -1)
    }
}
