/*
 * Builds the video-call invitation notification. It sets the invite title once sender data exists
 * and, when the data parses as invite feedback, a body saying whether the invite was accepted. The
 * result is always delay false with 6.
 */
package com.coloros.melrelio.notification.headsupnotification

import app.resources.ResourceIds
import com.coloros.melrelio.instruction.InstructionResult
import com.coloros.melrelio.instruction.net.response.Instruction
import com.coloros.melrelio.notification.bean.InstructionVideoCallInviteFeedback
import com.coloros.melrelio.notification.utils.NotificationGsonUtils

class VideoCallInviteNotification : BaseFamilyNotification() {

    override fun buildResult(instruction: Instruction): InstructionResult {
        val data = instruction.senderData
        if (data != null) {
            title = context.resources.getString(ResourceIds.callHeadupInviteTitle)
            val videoCallFeedback = NotificationGsonUtils.parseVideoCallInviteFeedback(data)
            if (videoCallFeedback != null) {
                content = buildInviteText(instruction, videoCallFeedback)
            }
        }
        return InstructionResult(false, 6)
    }

    /**
     * Status 1 means accepted and any other value means rejected; the name shown comes from the
     * instruction's sender, not from the feedback record.
     */
    private fun buildInviteText(instruction: Instruction?, feedback: InstructionVideoCallInviteFeedback): String {
        return if (feedback.status == 1) {
            context.resources.getString(ResourceIds.callInviteAccepted, instruction?.senderUsername)
        } else {
            context.resources.getString(ResourceIds.callInviteRejected, instruction?.senderUsername)
        }
    }

}
