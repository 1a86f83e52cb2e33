/*
 * Builds a "share data" notification from senderData parsed as an
 * InstructionAnotherSubscribeForAnotherBean. The title is set before parsing. A first share names
 * sender and child. Later shares also name the changed items, found from the XOR of old and new
 * subscribe content together with both fitness flags.
 */
package com.coloros.melrelio.notification.headsupnotification

import app.resources.R
import com.coloros.melrelio.instruction.InstructionResult
import com.coloros.melrelio.instruction.net.response.Instruction
import com.coloros.melrelio.notification.utils.NotificationGsonUtils
import com.coloros.melrelio.notification.utils.NotificationStringUtils

class ShareDataNotification : BaseFamilyNotification() {

    override fun buildResult(instruction: Instruction): InstructionResult {
        if (instruction.senderData != null) {
            setTitle(context.resources.getString(R.string.share_data))
            instruction.senderData?.let { sendData ->
                NotificationGsonUtils.parseAnotherSubscribeForAnother(sendData)?.let {
                    val message: String
                    if (it.firstShare) {
                        message = context.resources.getString(R.string.str_share_data_new, instruction.senderUsername, it.childUsername)
                    } else {
                        // XOR keeps the bits that differ, e.g. old 3 and new 7 give 4.
                        val newCount = it.subscribeContent xor it.oldSubscribeContent
                        message = context.resources.getString(R.string.str_share_data_append, instruction.senderUsername, it.childUsername, NotificationStringUtils.getContentNameOrFlags(newCount, it.oldFitnessSubscribe, it.fitnessSubscribe))
                    }
                    setContent(message)
                }
            }
        }
        // This returns 6 as the second value, unlike the -1 used by several sibling notifications.
        return InstructionResult(true, 6)
    }
}
