/*
 * Builds the family invitation heads-up. It names the inviting user, raises the shared
 * repository's loading flag, and routes both the view button and the content tap to one of two
 * screens. The choice depends on lastLoginTime: a value of exactly 0 opens the mock declaration
 * screen, and any other value, including null, opens the settings action. Both paths add the same
 * document-task flags. They differ only in where the request code comes from.
 */
package com.coloros.melrelio.notification.headsupnotification

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.SystemClock
import app.resources.ResourceIds
import com.coloros.familyguard.account.data.SingletonRepository
import com.coloros.melrelio.instruction.InstructionResult
import com.coloros.melrelio.instruction.net.response.Instruction
import com.coloros.melrelio.notification.manager.NotificationManager
import com.coloros.melrelio.notification.utils.NotificationGsonUtils
import shared.AppStrings

class InviteFamilyNotification : BaseFamilyNotification() {

    /**
     * setPackage limits resolution of the settings action to that one package. The whole
     * instruction goes along as "extra_instruction" for the receiving screen.
     */
    private fun createSettingsIntent(instruction: Instruction): Intent {
        val intent = Intent("com.oplus.melrelio.action.SETTINGS")
        intent.putExtra("extra_instruction", instruction)
        intent.setPackage("com.coloros.melrelio")
        return intent
    }



    init {
        actions.add(object : NotificationButton(ResourceIds.notification_view) {
            override fun createPendingIntent(
                context: Context, instruction: Instruction,
                resId: Int, requestCode: Int
            ): PendingIntent {
                // The same choice as in getContentIntent. A null lastLoginTime makes the
                // comparison false, so it falls through to the settings intent.
                val intent =
                    if (SingletonRepository.getInstance().lastLoginTime.value?.toLong() == 0L) {
                        NotificationManager.createMockDeclarationIntent(instruction)
                    } else {
                        createSettingsIntent(instruction)
                    }
                // MULTIPLE_TASK together with NEW_DOCUMENT opens the target as a separate document
                // task each time, rather than bringing an existing one forward.
                intent.apply {
                    addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK)
                    addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT)
                }
                return PendingIntent.getActivity(
                    context, requestCode, intent,
                    PendingIntent.FLAG_IMMUTABLE
                )
            }
        })
    }

    override fun buildResult(instruction: Instruction): InstructionResult {
        instruction.senderData?.let {
            // When parsing fails, user is null, and a null user name is passed to the content
            // format.
            val user = NotificationGsonUtils.parseInviteFamily(it)
            title = context.resources.getString(AppStrings.notification_invite_warn)
            content = context.resources.getString(ResourceIds.invite_family_content, user?.userName)
        }
        SingletonRepository.getInstance().apply {
            // Posting only when the value is not already true avoids queuing a redundant update.
            // postValue delivers asynchronously, so it may be called off the main thread.
            if (loading.value != true) {
                loading.postValue(true)
            }
        }
        return InstructionResult(true, 6)
    }

    override fun getContentIntent(instruction: Instruction): PendingIntent {
        // When the notification body is tapped, this makes the same choice of target screen as the
        // button. The request code comes from uptime rather than from the caller.
        val intent =
            if (SingletonRepository.getInstance().lastLoginTime.value?.toLong() == 0L) {
                NotificationManager.createMockDeclarationIntent(instruction)
            } else {
                createSettingsIntent(instruction)
            }
        intent.apply {
            addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK)
            addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT)
        }
        return PendingIntent.getActivity(
            context, SystemClock.uptimeMillis().toInt(), intent,
            PendingIntent.FLAG_IMMUTABLE
        )
    }
}
