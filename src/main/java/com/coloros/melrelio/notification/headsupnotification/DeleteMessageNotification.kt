/*
 * Handles a delete-message instruction by parsing the sender data as a string list when it is
 * present and logging it. It sets no title or content of its own and keeps the avatar off.
 */
package com.coloros.melrelio.notification.headsupnotification

import com.coloros.melrelio.common.log.AppLog
import com.coloros.melrelio.instruction.InstructionResult
import com.coloros.melrelio.instruction.net.response.Instruction
import com.coloros.melrelio.notification.utils.NotificationGsonUtils

class DeleteMessageNotification : BaseFamilyNotification() {

    companion object {
        private const val TAG = "DeleteMessageNotification"
    }

    private var ongoing: Boolean = false

    override fun buildResult(instruction: Instruction): InstructionResult {
        instruction.senderData?.let {
            NotificationGsonUtils.parseStringList(it)
            AppLog.d(TAG, "DeleteMessageNotification message")
        }
        return InstructionResult(true, 6)
    }

    /**
     * The setter discards every assignment, so this flag always reads ongoing, which nothing here
     * changes from false.
     */
    override var isAvatarEnabled: Boolean
        get() {
            return ongoing;
        }
        set(value) {}
}
