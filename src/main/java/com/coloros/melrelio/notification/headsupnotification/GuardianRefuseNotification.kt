/*
 * Builds a "parent stopped sharing" notification from senderData parsed with parseMember. The
 * title is set before parsing, so it appears even when parsing yields null. A first share names
 * sender and member. Otherwise the XOR of old and new subscribe content selects the changed items
 * to name.
 */
package com.coloros.melrelio.notification.headsupnotification

import app.resources.R
import com.coloros.melrelio.instruction.InstructionResult
import com.coloros.melrelio.instruction.net.response.Instruction
import com.coloros.melrelio.notification.utils.NotificationGsonUtils
import com.coloros.melrelio.notification.utils.NotificationStringUtils

/**
 * 家长拒绝共享
 */
class GuardianRefuseNotification : BaseFamilyNotification() {
    override fun buildResult(instruction: Instruction): InstructionResult {
        if (instruction.senderData != null) {
            setTitle(context.resources.getString(R.string.title_parent_stop_share))
            instruction.senderData?.let { senderData ->
                NotificationGsonUtils.parseMember(senderData)?.let {
                    val message: String
                    if (it.firstShare) {
                        message = context.resources.getString(R.string.str_parent_unsubscribe_again, instruction.senderUsername, it.memberUsername)
                    } else {
                        // XOR leaves the bits present in only one of the two values, e.g. 5 xor 1
                        // is 4.
                        val newCount = it.subscribeContent xor it.oldSubscribeContent
                        message = context.resources.getString(R.string.str_parent_unsubscribe_first, it.memberUsername,
                                NotificationStringUtils.getContentNameOrFlags(newCount, it.oldFitnessSubscribe, it.fitnessSubscribe))
                    }
                    setContent(message)
                }
            }
        }
        // This returns 6 as the second value, where most siblings return -1.
        return InstructionResult(true, 6)
    }
}
