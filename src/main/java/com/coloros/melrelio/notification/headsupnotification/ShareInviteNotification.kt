/*
 * Shows a share-invite notification naming the sender. Vendor devices, as BrandUtils reports them,
 * also get a "join now" button. On those devices tapping the notification body opens the
 * share-data intent, and other devices fall back to the base content intent. Both the button and
 * the body build an immutable PendingIntent from NotificationManager.createShareDataIntent.
 */
package com.coloros.melrelio.notification.headsupnotification

import android.app.PendingIntent
import android.content.Context
import android.os.SystemClock
import app.resources.R
import com.coloros.familyguard.common.utils.BrandUtils
import com.coloros.melrelio.instruction.InstructionResult
import com.coloros.melrelio.instruction.net.response.Instruction
import com.coloros.melrelio.notification.manager.NotificationManager

class ShareInviteNotification : BaseFamilyNotification() {

    init {
        // The brand is checked once at construction. getContentIntent checks it again, so both
        // stay consistent only while the brand does not change.
        if (BrandUtils.isVendorDevice(BrandUtils.getCurrentBrand())) {
            actions.add(ShareInviteAction(R.string.str_join_share_now))
        }
    }

    override fun buildResult(instruction: Instruction): InstructionResult {
        // Title and content are set only when senderData is present, although the content uses
        // only senderUsername.
        if (instruction.senderData != null) {
            setTitle(context.getString(R.string.title_share_invite))
            setContent(context.getString(R.string.str_share_invite_notification, instruction.senderUsername))
        }
        return InstructionResult(true, -1)
    }

    override fun getContentIntent(instruction: Instruction): PendingIntent {
        return if (BrandUtils.isVendorDevice(BrandUtils.getCurrentBrand())) {
            val intent = NotificationManager.createShareDataIntent(instruction)
            // The request code comes from uptimeMillis truncated to Int, so successive
            // notifications get different codes instead of sharing one PendingIntent.
            PendingIntent.getActivity(context, SystemClock.uptimeMillis().toInt(), intent, PendingIntent.FLAG_IMMUTABLE)
        } else {
            super.getContentIntent(instruction)
        }
    }

    class ShareInviteAction(resId: Int) : NotificationButton(resId) {
        override fun createPendingIntent(context: Context, instruction: Instruction,
                                         resId: Int, requestCode: Int): PendingIntent {
            return PendingIntent.getActivity(context, requestCode,
                    NotificationManager.createShareDataIntent(instruction),
                    PendingIntent.FLAG_IMMUTABLE)
        }
    }

}
