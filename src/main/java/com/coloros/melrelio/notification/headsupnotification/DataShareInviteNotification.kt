/*
 * Builds the data-share invitation notification, with a fixed title and content naming the sender.
 */
package com.coloros.melrelio.notification.headsupnotification

import com.coloros.melrelio.instruction.InstructionResult
import com.coloros.melrelio.instruction.net.response.Instruction
import app.resources.ResourceIds

/**
 * 数据共享邀请通知
 */
class DataShareInviteNotification : BaseFamilyNotification() {

  companion object {}

  override fun buildResult(instruction: Instruction): InstructionResult {
    // senderData only gates the assignment; its contents are never read.
    instruction.senderData?.let {
        title = context.getString(ResourceIds.dataShareInviteTitle)
        content = context.getString(ResourceIds.dataShareInviteContent, instruction.senderUsername)
    }
    // Returns code 6 regardless of whether title and content were set.
    return InstructionResult(enabled = true, code = 6)
  }
}
