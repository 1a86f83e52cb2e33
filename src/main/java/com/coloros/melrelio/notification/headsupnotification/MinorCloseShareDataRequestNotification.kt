/*
 * Builds a heads-up notification asking this user to answer a minor's request to stop sharing some
 * data, and reports the answer. buildResult parses the sender data to find which shared items
 * change and names them in the title and content. onButtonClick reports the chosen status on the
 * IO dispatcher. On btnType 1 it also forwards the sender's user id after a pause. The
 * notification is cancelled right away, without waiting for that background work.
 */
package com.coloros.melrelio.notification.headsupnotification

import android.annotation.SuppressLint
import app.resources.R
import com.coloros.melrelio.common.log.AppLog
import com.coloros.melrelio.instruction.InstructionManager
import com.coloros.melrelio.instruction.InstructionResult
import com.coloros.melrelio.instruction.net.response.Instruction
import com.coloros.familyguard.member.manager.MemberManager
import com.coloros.melrelio.notification.utils.NotificationGsonUtils
import com.coloros.melrelio.notification.utils.NotificationStringUtils
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.Dispatchers

/**
 * Notification for minor close share data request.
 */
class MinorCloseShareDataRequestNotification : BaseFamilyNotification() {

    init {
        // Cancel is added first, then agree.
        actions.apply {
            add(PrimaryButton(R.string.fg_action_cancel))
            add(SecondaryButton(R.string.fg_action_agree))
        }
    }

    @SuppressLint("StringFormatMatches")
    override fun buildResult(instruction: Instruction): InstructionResult {

        AppLog.d(TAG, "dealInstruction : $instruction")

        val senderData = instruction.senderData
        // If senderData is null or fails to parse, title and content are left unset, but the same
        // result is still returned.
        senderData?.let {

            val request = NotificationGsonUtils.parseShareDataCloseRequest(senderData)
            request?.let {
                // XOR keeps only the bits that differ between the new and old content, so only
                // changed items are named; for example, 0b0110 xor 0b0011 gives 0b0101.
                val changedPermissions = request.subscribeContent xor request.oldSubscribeContent
                val name = NotificationStringUtils.getContentName(changedPermissions)
                val title = context.resources.getString(R.string.fg_notification_minor_close_share_data_title, instruction.senderUsername, name)
                setTitle(title)
                val content = context.resources.getString(R.string.fg_minor_close_share_data_content, name)
                setContent(content)
            }
        }

        return InstructionResult(true, -1)
    }

    override fun onButtonClick(btnType: Int, instruction: Instruction) {

        // btnType 0 reports status 5, and any other value reports 6.
        val status = if (btnType == 0) 5 else 6
        GlobalScope.launch(Dispatchers.IO) {
            InstructionManager.reportInstructionStatus(instruction.instructionId, status)
            // The sender id is posted only for btnType 1, after the report call returns and two
            // more seconds pass.
            delay(2000)
            if (btnType == 1) {
                val userId = instruction.senderUserId
                if (userId != null) {
                    MemberManager.postUserId(userId)
                }
            }
        }
        // Runs as soon as the coroutine is launched, so the notification is cancelled without
        // waiting for the report or the delayed post.
        cancel(instruction)
    }

    class PrimaryButton(btnStrId: Int) : NotificationButton(btnStrId)

    class SecondaryButton(btnStrId: Int) : NotificationButton(btnStrId)

    companion object {
        private const val TAG = "MinorCloseShareDataRequestNotification"
    }
}
