/*
 * Shows a notification whose title and content both name the sender, with one detail button.
 * Tapping the button reports status 6 for the instruction to InstructionManager, then opens the
 * instruction's detail screen.
 */
package com.coloros.melrelio.notification.headsupnotification

import android.annotation.SuppressLint
import android.app.PendingIntent
import android.content.Context
import app.resources.R
import com.coloros.melrelio.common.log.AppLog
import com.coloros.melrelio.instruction.InstructionManager
import com.coloros.melrelio.instruction.InstructionResult
import com.coloros.melrelio.instruction.net.response.Instruction
import com.coloros.melrelio.notification.manager.NotificationManager

/**
 * Description : 取消监护-子女不同意后
 *
 */
class CloseSystemLimitForAdultNotification : BaseFamilyNotification() {
    /**
     * The button is registered at construction, so every instance carries it regardless of
     * instruction content.
     */
    init {
        actions.add(CloseSystemLimitAction(R.string.str_subscribe_detail_oplus))
    }

    /**
     * The lint check on format arguments is suppressed for the two resource strings formatted
     * below.
     */
    @SuppressLint("StringFormatMatches")
    override fun buildResult(instruction: Instruction): InstructionResult {
        AppLog.d(TAG, "dealInstruction : ${instruction.senderUsername}")
        // senderUsername is passed as is, so a null sender reaches the format call unchanged.
        setTitle(context.resources.getString(R.string.str_cancel_parent_limit_disagree_title_new, instruction.senderUsername))
        setContent(context.resources.getString(R.string.str_cancel_parent_limit_disagree_owner, instruction.senderUsername))
        return InstructionResult(true, -1)
    }

    class CloseSystemLimitAction(resId: Int) : NotificationButton(resId) {
        override fun createPendingIntent(context: Context, instruction: Instruction,
                                         resId: Int, requestCode: Int): PendingIntent {
            AppLog.d(TAG, "instruction:${instruction.instructionId}")
            // marks the instruction as read before opening the detail page
            InstructionManager.instance.reportInstructionStatus(instruction.instructionId, 6)
            // The report is issued while the PendingIntent is being created, before the user taps
            // anything.
            return PendingIntent.getActivity(context, requestCode,
                    NotificationManager.createNotificationDetailIntent(instruction),
                    PendingIntent.FLAG_IMMUTABLE)
        }
    }

    companion object {
        private const val TAG = "CloseSystemLimitForAdultNotification"
    }
}
