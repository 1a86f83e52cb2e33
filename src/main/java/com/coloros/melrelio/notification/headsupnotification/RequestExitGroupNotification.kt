/*
 * Shows a heads-up notification about a member's request to leave the family group, with a reject
 * button and an agree button. buildResult fills in the title and the summary, which names the
 * sender. A button tap starts a background coroutine that fetches the family's pending messages,
 * finds the sender's QUIT message, answers it with reject or pass, and reports a status for the
 * instruction. The notification is cancelled straight away, without waiting for that work.
 */
package com.coloros.melrelio.notification.headsupnotification

import com.coloros.melrelio.R
import com.coloros.melrelio.account.entity.CommonFamilyIdParams
import com.coloros.melrelio.account.entity.GroupExitManagerParams
import com.coloros.familyguard.common.network.ApiService
import com.coloros.melrelio.common.widget.CancelPrevToast
import com.coloros.melrelio.instruction.InstructionManager
import com.coloros.melrelio.instruction.InstructionResult
import com.coloros.melrelio.instruction.net.response.Instruction
import com.coloros.melrelio.member.manager.MemberCardSortManager
import com.coloros.melrelio.notification.utils.NotificationGsonUtils
import account.proxy.ProxiedServiceProvider
import familygroup.api.FamilyManagerApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import java.io.IOException

class RequestExitGroupNotification : BaseFamilyNotification() {

    companion object

    /**
     * Resolved on first use, inside the coroutine started by onButtonClick.
     */
    private val groupManagerService: FamilyManagerApi by lazy {
        ProxiedServiceProvider.managerService
    }

    /**
     * Reject is added before agree; onButtonClick treats btnType 0 as reject and every other value
     * as agree.
     */
    init {
        actions += PrimaryAction(R.string.gc_family_notification_manager_reject)
        actions += SecondaryAction(R.string.gc_family_notification_manager_agree)
    }

    override fun buildResult(instruction: Instruction): InstructionResult {
        // With no senderData, title and content stay unset, yet the result below is still
        // returned.
        instruction.senderData?.let {
            NotificationGsonUtils.parseRequestExitGroup(it)
            title = context.resources.run {
                getString(R.string.gc_family_notification_leave_group_title)
            }

            content = context.resources.run {
                getString(R.string.gc_family_notification_leave_group_summary, instruction.senderUsername)
            }
        }
        // Every path returns InstructionResult(true, -1).
        return InstructionResult(true, -1)
    }

    override fun onButtonClick(btnType: Int, instruction: Instruction) {
        // Reported status: 5 for the first button, 6 otherwise, 7 when no pending message is left
        var status = if (btnType == 0) 5 else 6
        // The coroutine captures status, so setting it to 7 below changes only what this coroutine
        // reports.
        GlobalScope.launch(Dispatchers.IO) {
            try {
            val messageResponse = groupManagerService.messageList(CommonFamilyIdParams(instruction.familyId))
            if (messageResponse.isSuccessful) {
                val messageList = messageResponse.body()?.data
                // A null body or an empty list means nothing is pending, so the user gets a toast
                // on the main thread and status 7 is reported.
                if (messageList.isNullOrEmpty()) {
                    GlobalScope.launch(Dispatchers.Main) {
                        CancelPrevToast.showToastRes(context, R.string.gc_family_notification_youhavebeen_group)
                    }
                    status = 7
                    InstructionManager.instance.reportInstructionStatus(instruction.instructionId, status)
                } else {
                    // Only a QUIT message whose memberId equals the sender's id is answered; if
                    // none matches, the loop ends and no status is reported at all.
                    for (messageData in messageList) {
                        if ("QUIT" == messageData.messageType) {
                            instruction.senderUserId?.let { senderUserId ->
                                if (messageData.memberId == instruction.senderUserId) {
                                    if (btnType == 0) {
                                        groupManagerService.rejectQuit(GroupExitManagerParams(instruction.familyId, messageData.messageId))
                                    } else {
                                        // Before the quit is passed, the sender's hide list and
                                        // sort position are reset to empty lists and the upload
                                        // time is set to now.
                                        MemberCardSortManager.updateHideList(senderUserId, ArrayList())
                                        MemberCardSortManager.updateSortedPosition(senderUserId, ArrayList())
                                        MemberCardSortManager.updateUploadTime(senderUserId, System.currentTimeMillis())

                                        groupManagerService.passQuit(GroupExitManagerParams(instruction.familyId, messageData.messageId))
                                    }
                                    InstructionManager.instance.reportInstructionStatus(instruction.instructionId, status)
                                    // Leaves the whole coroutine, so only the first matching
                                    // message is answered.
                                    return@launch
                                }
                            }
                        }
                    }
                }
            } else {
                // An unsuccessful response still reports 5 or 6, but no reject or pass is sent.
                InstructionManager.instance.reportInstructionStatus(instruction.instructionId, status)
            }
            } catch (e: IOException) {
                // A network error still reports the button status, 5 or 6.
                InstructionManager.instance.reportInstructionStatus(instruction.instructionId, status)
            }
        }
        // Runs as soon as the coroutine is launched, so the notification is gone before the
        // network calls finish.
        cancel(instruction)
    }

    private class PrimaryAction(resId: Int) : NotificationButton(resId)

    private class SecondaryAction(resId: Int) : NotificationButton(resId)
}
