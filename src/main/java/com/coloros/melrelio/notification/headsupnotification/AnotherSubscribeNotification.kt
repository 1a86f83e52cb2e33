/*
 * Turns an instruction about a member subscribing to another member's (the child's) data into the
 * title and content of a heads-up notification. buildResult parses senderData into an
 * InstructionAnotherSubscribeForAnotherBean and picks one of three texts. With no child avatar
 * URL, the text comes from buildSubscribeMessage's per-code table. On a first share it names both
 * people. Otherwise it names only the items that changed.
 */
package com.coloros.melrelio.notification.headsupnotification

import app.resources.R
import com.coloros.familyguard.common.extension.selectByPlatform
import com.coloros.melrelio.instruction.InstructionResult
import com.coloros.melrelio.instruction.net.response.Instruction
import com.coloros.melrelio.notification.bean.InstructionAnotherSubscribeForAnotherBean
import com.coloros.melrelio.notification.utils.NotificationGsonUtils
import com.coloros.melrelio.notification.utils.NotificationStringUtils

class AnotherSubscribeNotification : BaseFamilyNotification() {


    override fun buildResult(instruction: Instruction): InstructionResult {
        if (instruction.senderData != null) {
            instruction.senderData?.let { sendData ->
                NotificationGsonUtils.parseAnotherSubscribeForAnother(sendData)?.let {
                    // With an empty avatar URL no title is set here, and content is set only when
                    // senderUsername is non-null.
                    if (it.childAvatarUrl.isNullOrEmpty()) {
                        instruction.senderUsername?.let { name -> setContent(buildSubscribeMessage(name, it)) }
                    } else if (it.firstShare) {
                        setTitle(context.resources.getString(R.string.title_first_share))
                        setContent(
                                context.resources.getString(R.string.str_other_subscribe_for_another_new, it.childUsername, instruction.senderUsername)
                        )
                    } else {
                        setTitle(context.resources.getString(R.string.title_again_share))
                        // XOR keeps only the bits that differ between old and new content, e.g.
                        // old 0b011 and new 0b111 give 0b100. That value and both fitness flags
                        // are passed to getContentNameOrFlags.
                        val newCount = it.oldSubscribeContent xor it.subscribeContent
                        setContent(context.resources.getString(R.string.str_other_subscribe_for_another_again,
                                it.childUsername, instruction.senderUsername, NotificationStringUtils.getContentNameOrFlags(newCount, it.oldFitnessSubscribe, it.fitnessSubscribe)))
                    }
                }
            }
        }
        // The same result is returned when senderData is null or fails to parse, so nothing is
        // shown then.
        return InstructionResult(true, -1)
    }

    /**
     * Maps subscribeContent codes 1 to 7 to a sentence naming the member and the child. Any other
     * code, or a null bean, yields an empty string, which the caller still passes to setContent.
     */
    private fun buildSubscribeMessage(memberName: String, bean: InstructionAnotherSubscribeForAnotherBean?): String {
        var message = ""
        if (bean != null) {
            when (bean.subscribeContent) {
                1 -> message = context.resources.getString(R.string.member_subscribe_location_for_another, memberName, bean.childUsername)
                // Codes 2, 3, 6 and 7 choose between two string variants through selectByPlatform.
                // The others use a single string.
                2 -> message = context.resources.getString(NotificationStringUtils.getContext().selectByPlatform(R.string.member_subscribe_low_battery_for_another_oplus, R.string.member_subscribe_low_battery_for_another), memberName, bean.childUsername)
                3 -> message = context.resources.getString(NotificationStringUtils.getContext().selectByPlatform(R.string.member_subscribe_quiet_model_for_another_oplus, R.string.member_subscribe_quiet_model_for_another), memberName, bean.childUsername)
                4 -> message = context.resources.getString(R.string.member_subscribe_brush_teeth_for_another, memberName, bean.childUsername)
                5 -> message = context.resources.getString(R.string.member_subscribe_arrive_school_for_another, memberName, bean.childUsername)
                6 -> message = context.resources.getString(context.selectByPlatform(R.string.member_subscribe_leave_school_for_another_oplus, R.string.member_subscribe_leave_school_for_another), memberName, bean.childUsername)
                7 -> message = context.resources.getString(context.selectByPlatform(R.string.member_subscribe_using_for_another_oplus, R.string.member_subscribe_using_for_another), memberName, bean.childUsername)
            }
        }
        return message
    }
}
