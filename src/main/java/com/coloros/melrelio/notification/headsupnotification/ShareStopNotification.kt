/*
 * Builds a "stop sharing" notification from senderData parsed with parseShareDataStop. The title
 * is set before parsing. The content names sender and member, plus the changed content rendered by
 * getContentName.
 */
package com.coloros.melrelio.notification.headsupnotification

import app.resources.R
import com.coloros.melrelio.instruction.InstructionResult
import com.coloros.melrelio.instruction.net.response.Instruction
import com.coloros.melrelio.notification.utils.NotificationGsonUtils
import com.coloros.melrelio.notification.utils.NotificationStringUtils

class ShareStopNotification : BaseFamilyNotification() {

    override fun buildResult(instruction: Instruction): InstructionResult {
        if (instruction.senderData != null) {
            setTitle(context.resources.getString(R.string.title_stop_share))
            instruction.senderData?.let {
                NotificationGsonUtils.parseShareDataStop(it)?.let { bean ->
                    setContent(context.resources.getString(R.string.str_parent_stop_oplus, instruction.senderUsername,
                            bean.memberUsername, NotificationStringUtils.getContentName(bean.changedContent)
                    ))
                }
            }
        }
        // The same result comes back whether or not parsing succeeded.
        return InstructionResult(true, -1)
    }
}
