/*
 * Turns a family-dissolved instruction into notification content and applies its side effects.
 * `buildResult` first checks whether the instruction's `familyId` matches the current family,
 * taken from `SingletonRepository`. On a match it clears stored card members and resets saved
 * counters; otherwise it names the sender and family, then cancels that family's other
 * notifications. Both paths report status 6. The content intent and the single action button each
 * open the app's launcher activity.
 */
package com.coloros.melrelio.notification.headsupnotification

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.SystemClock
import app.preferences.PreferenceKeys
import app.resources.ResourceIds
import com.coloros.familyguard.account.data.SingletonRepository
import com.coloros.melrelio.common.app.ActivityStack
import com.coloros.melrelio.common.app.GlobalDataRepository
import com.coloros.melrelio.common.database.AppDatabase
import com.coloros.melrelio.common.extension.dataStore
import com.coloros.melrelio.common.extension.saveData
import com.coloros.melrelio.instruction.InstructionManager
import com.coloros.melrelio.instruction.InstructionResult
import com.coloros.melrelio.instruction.net.response.Instruction
import com.coloros.melrelio.notification.manager.NotificationManager
import com.coloros.melrelio.notification.utils.NotificationGsonUtils
import com.coloros.timemanagement.util.RepositoryProvider
import com.coloros.timemanagement.util.UsageRepository2
import dagger.hilt.android.EntryPointAccessors
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import strings.AppStrings

/**
 * Notification shown when a family group is dissolved.
 *
 */
class DissolveNotification : BaseFamilyNotification() {
    /**
     * Resolved through a Hilt entry point on first access only. It stays null if the provider
     * yields no repository, which makes the later `checkEnabled` call a no-op.
     */
    private val usagePermissionCheck: UsageRepository2? by lazy {
        EntryPointAccessors.fromApplication(context, RepositoryProvider::class.java).repository
    }

    init {
        // Every instance carries exactly one button, the "open" action built by the nested builder
        // below.
        actions.add(InstructionIntentBuilder(ResourceIds.notificationActionOpen))
    }

    override fun getContentIntent(instruction: Instruction): PendingIntent {
        val intent = context.packageManager.getLaunchIntentForPackage(context.packageName)
        intent?.action = Intent.ACTION_MAIN
        intent?.addCategory(Intent.CATEGORY_LAUNCHER)
        return PendingIntent.getActivity(
            context,
            SystemClock.uptimeMillis().toInt(),
            intent,
            PendingIntent.FLAG_MUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        )
    }

    override fun buildResult(instruction: Instruction): InstructionResult {
        // The title is replaced only when sender data exists; otherwise the inherited title stays.
        if (instruction.senderData != null) {
            title = context.resources.getString(AppStrings.dissolveFamilyTitle)
        }
        var isCurrentFamilyInvalid = false
        // Picks the comparison value: when `lastLoginTime` is 0, `syncTime` is used instead. For
        // example, `lastLoginTime`=0, `syncTime`=42 and `familyId`=42 marks the current family
        // invalid.
        if (SingletonRepository.getInstance().lastLoginTime.value == 0L) {
            isCurrentFamilyInvalid =
                instruction.familyId == SingletonRepository.getInstance().syncTime.value
        } else {
            isCurrentFamilyInvalid =
                instruction.familyId == SingletonRepository.getInstance().lastLoginTime.value
        }
        if (isCurrentFamilyInvalid) {
            AppDatabase.getInstance(context).cardMemberDao.deleteAll()
            content = context.resources.getString(ResourceIds.notificationDetailDissolve)
            // With `syncTime` at 0, the avatar shows only when the app is in the background.
            // `runBlocking` holds the calling thread until `checkEnabled` returns, and
            // `lastLoginTime` must hold a non-null value here.
            if (SingletonRepository.getInstance().syncTime.value == 0L) {
                isAvatarEnabled = !ActivityStack.isForeground()
                runBlocking {
                    usagePermissionCheck?.checkEnabled(
                        context,
                        SingletonRepository.getInstance().lastLoginTime.value!!
                    )
                }
                SingletonRepository.getInstance().guardianCount.postValue(4)
                dismiss()
            } else {
                isAvatarEnabled = false
            }
            // The resets run asynchronously on the IO dispatcher, so `buildResult` may return
            // before the saved values reach 0.
            GlobalScope.launch(Dispatchers.IO) {
                SingletonRepository.getInstance().saveSyncTime(0L)
                dataStore.saveData(PreferenceKeys.homeHealthDataPermissionCountKey, 0)
                GlobalDataRepository.instance.count.postValue(0)
            }

        } else {
            instruction.senderData?.let {
                val info = NotificationGsonUtils.parseCommon(it)
                var familyName = info?.familyName
                // Falls back to `accountName` when the parsed name is empty or the literal text
                // "null". If `accountName` is also null, the original value is kept.
                if (familyName.isNullOrEmpty() || familyName == "null") {
                    familyName = SingletonRepository.getInstance().accountName.value ?: familyName
                }
                content = context.resources.getString(
                    ResourceIds.notificationDetailDissolveByMember,
                    instruction.senderUsername,
                    familyName
                )
            }

            isAvatarEnabled = true

            // Removes any other notifications still shown for the dissolved family.
            NotificationManager.cancelByFamilyId(instruction.familyId)

            SingletonRepository.getInstance().lastRefreshTime.postValue(instruction.familyId)
        }
        // Both branches report status 6 and return a successful result with the same code.
        InstructionManager.reportInstructionStatus(instruction.instructionId, 6)
        return InstructionResult(true, 6)
    }

    /**
     * Builds the action button's intent, which also carries the instruction id under
     * "extra_instruction_id". The caller supplies the request code, and `FLAG_UPDATE_CURRENT`
     * overwrites extras on a matching PendingIntent.
     */
    class InstructionIntentBuilder(resId: Int) : BaseFamilyNotification.NotificationButton(resId) {
        override fun createPendingIntent(
            context: Context,
            instruction: Instruction,
            labelId: Int,
            requestCode: Int
        ): PendingIntent {
            val intent = context.packageManager.getLaunchIntentForPackage(context.packageName)
            intent?.putExtra("extra_instruction_id", instruction.instructionId)
            intent?.action = Intent.ACTION_MAIN
            intent?.addCategory(Intent.CATEGORY_LAUNCHER)
            return PendingIntent.getActivity(
                context,
                requestCode,
                intent,
                PendingIntent.FLAG_MUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
            )
        }
    }

    companion object

}
