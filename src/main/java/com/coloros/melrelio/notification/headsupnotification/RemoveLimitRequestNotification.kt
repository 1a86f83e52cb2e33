/*
 * Builds a heads-up notification for a request to lift a limit, and reports the user's answer. The
 * wording depends on the kind of unfreeze the sender asks for. buildResult parses the sender data
 * and maps each of four known unfreezeType strings to its own title and content resources.
 * onButtonClick sends the matching status to InstructionManager on the IO dispatcher. It then
 * cancels the notification without waiting for the report.
 */
package com.coloros.melrelio.notification.headsupnotification

import app.resources.R
import com.coloros.familyguard.common.extension.getFamilyAppName
import com.coloros.melrelio.instruction.InstructionManager
import com.coloros.melrelio.instruction.InstructionResult
import com.coloros.melrelio.instruction.net.response.Instruction
import com.coloros.familyguard.notification.net.repository.NotificationRepository
import com.coloros.melrelio.notification.utils.NotificationGsonUtils
import common.AppStrings
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.Dispatchers

/**
 * Notification for remove limit request.
 */
class RemoveLimitRequestNotification : BaseFamilyNotification() {

    private val repository = NotificationRepository.instance

    init {
        // Cancel is added first, then agree.
        actions.apply {
            add(PrimaryButton(R.string.fg_action_cancel))
            add(SecondaryButton(R.string.fg_action_agree))
        }
    }

    override fun buildResult(instruction: Instruction): InstructionResult {

        val senderData = instruction.senderData
        // A null senderData or a failed parse leaves title and content unset, and the same success
        // result is returned either way.
        senderData?.let {
            val parsedObj = NotificationGsonUtils.parseRemoveLimitRequest(it)
            parsedObj?.let {
                // Matching uses exact strings, so an unfreezeType outside these four sets neither
                // title nor content.
                when (parsedObj.unfreezeType) {
                    "UNINSTALL" -> {
                        // The sender's name and the family app name are both formatted into the
                        // uninstall title.
                        val title = context.resources.getString(
                            R.string.fg_notification_member_uninstall_title,
                            instruction.senderUsername,
                            getFamilyAppName(context)
                        )
                        setTitle(title)
                        val content = context.resources.getString(R.string.fg_notification_member_uninstall_content)
                        setContent(content)
                    }
                    "WITHDRAW_PIP_AUTH" -> {
                        val title = context.resources.getString(
                            R.string.fg_notification_pip_auth_withdraw_title,
                            instruction.senderUsername
                        )
                        setTitle(title)
                        val content = context.resources.getString(R.string.fg_notification_pip_auth_withdraw_content)
                        setContent(content)
                    }
                    "SYSTEM_RESET" -> {
                        // These two system reset strings come from AppStrings, while the other
                        // branches read from R.
                        val title = context.resources.getString(AppStrings.fg_notification_system_reset_title, instruction.senderUsername)
                        setTitle(title)
                        val content = context.resources.getString(AppStrings.fg_notification_system_reset_content)
                        setContent(content)
                    }
                    "SYSTEM_ACCOUNT_LOGOUT" -> {
                        val title = context.resources.getString(R.string.fg_notification_account_logout_title, instruction.senderUsername)
                        setTitle(title)
                        val content = context.resources.getString(R.string.fg_notification_logoff_content)
                        setContent(content)
                    }
                }
            }
        }

        return InstructionResult(true, -1)
    }

    override fun onButtonClick(btnType: Int, instruction: Instruction) {

        // btnType 0 reports status 5 and every other value reports 6. Unlike the minor
        // data-sharing request, no follow-up call is made after reporting.
        val status = if (btnType == 0) 5 else 6
        GlobalScope.launch(Dispatchers.IO) {
            InstructionManager.reportInstructionStatus(instruction.instructionId, status)
        }
        // Cancels at once instead of after the report, so the notification closes whether or not
        // the report call succeeds.
        cancel(instruction)
    }

    /**
     * These button classes only pass their label resource on to NotificationButton.
     */
    class PrimaryButton(btnStrId: Int) : NotificationButton(btnStrId)

    class SecondaryButton(btnStrId: Int) : NotificationButton(btnStrId)

    companion object
}
