/*
 * Builds a security-advice notification from the list parsed out of senderData, with a button that
 * opens the instruction's detail screen. The title is fixed. The content is a plural string chosen
 * by how many entries the list holds.
 */
package com.coloros.melrelio.notification.headsupnotification

import android.app.PendingIntent
import android.content.Context
import app.resources.R
import com.coloros.melrelio.instruction.InstructionResult
import com.coloros.melrelio.instruction.net.response.Instruction
import com.coloros.melrelio.notification.bean.InstructionSecurity
import com.coloros.melrelio.notification.manager.NotificationManager
import com.coloros.melrelio.notification.utils.NotificationGsonUtils

/**
 * App安全建议
 *
 */

class SecurityNotification : BaseFamilyNotification() {

    init {
        actions.add(SecurityAction(R.string.str_subscribe_detail_oplus))
    }

    override fun buildResult(instruction: Instruction): InstructionResult {
        // A null senderData leaves both title and content unset.
        instruction.senderData?.let { senderData ->
            val securityList = NotificationGsonUtils.parseSecurityList(senderData)
            // The title is set even when parseSecurityList returns null, in which case only the
            // content is skipped.
            setTitle(getSecurityTitle())
            securityList?.let {
                setContent(buildSecurityMessage(instruction, it))
            }
        }

        return InstructionResult(true, -1)
    }

    private fun buildSecurityMessage(instruction: Instruction, securityList: List<InstructionSecurity>): String {

        // The size is used twice: to pick the plural form and as a format argument. For example,
        // three entries select the form for 3 and print 3 beside the sender's name.
        return context.resources.getQuantityString(R.plurals.str_security_check_content2, securityList.size,
                instruction.senderUsername, securityList.size)

    }

    private fun getSecurityTitle(): String {
        return context.resources.getString(R.string.str_security_check_title2)
    }

    /**
     * The button opens the same detail intent used by other notifications, with an immutable
     * PendingIntent.
     */
    class SecurityAction(resId: Int) : NotificationButton(resId) {
        override fun createPendingIntent(context: Context, instruction: Instruction,
                                         resId: Int, requestCode: Int): PendingIntent {
            return PendingIntent.getActivity(context, requestCode,
                    NotificationManager.createNotificationDetailIntent(instruction),
                    PendingIntent.FLAG_IMMUTABLE)
        }

    }


}
