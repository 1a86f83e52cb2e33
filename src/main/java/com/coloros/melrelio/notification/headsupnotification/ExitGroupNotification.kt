/*
 * Handles an instruction saying that a member has left a family group or been removed from it. It
 * sets the notification title and text from the sender payload and clears local records.
 * buildResult parses the payload and compares the departed user with the stored family members. If
 * that user is the local one, it wipes family, card and preference state; if not, it removes only
 * that member's permissions and row. It also sets isSelfRemoved, which getContentIntent reads, so
 * buildResult must run first on the same instance.
 */
package com.coloros.melrelio.notification.headsupnotification

import android.app.PendingIntent
import android.content.Intent
import android.os.SystemClock
import com.coloros.familyguard.account.data.SingletonRepository
import com.coloros.melrelio.common.app.ActivityStack
import com.coloros.melrelio.common.app.GlobalDataRepository
import com.coloros.melrelio.common.database.AppDatabase
import com.coloros.melrelio.common.extension.getDataStore
import com.coloros.melrelio.common.extension.saveData
import com.coloros.melrelio.common.log.AppLog
import com.coloros.familyguard.common.member.FollowPermissionManager
import com.coloros.melrelio.common.openid.OpenIdManager
import com.coloros.melrelio.instruction.InstructionResult
import com.coloros.melrelio.instruction.net.response.Instruction
import com.coloros.melrelio.notification.utils.NotificationGsonUtils
import com.coloros.timemanagement.util.RepositoryProvider
import com.coloros.timemanagement.util.UsageRepository2
import app.data.FollowPermission
import app.preferences.PreferenceKeys
import app.resources.ResourceIds
import app.strings.AppStrings
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

class ExitGroupNotification : BaseFamilyNotification() {

    /**
     * Resolved lazily through a Hilt entry point on first access. Every call on it uses a safe
     * call, so that work is skipped when it is null.
     */
    private val usagePermissionCheck: UsageRepository2? by lazy {
        dagger.hilt.android.EntryPointAccessors.fromApplication(
            context, RepositoryProvider::class.java
        ).repository
    }

    companion object {
        private const val TAG = "ExitGroupNotification"
    }

    /**
     * Whether the current user is the member who was removed from the group
     */
    private var isSelfRemoved: Boolean = false

    override fun buildResult(instruction: Instruction): InstructionResult {
        instruction.senderData?.let {
            val commonMsg = NotificationGsonUtils.parseCommon(it)
            title = context.resources.getString(AppStrings.exitFamilyTitle)
            content = context.getString(ResourceIds.exitFamilyContent, commonMsg?.userName)
            // Reset for each instruction, so an earlier self-removal does not carry over into this
            // notification's content intent.
            isSelfRemoved = false
            // When lastLoginTime is 0, no database cleanup runs and only the avatar is turned off;
            // the generic title and content still apply.
            if (SingletonRepository.getInstance().lastLoginTime.value == 0L) {
                isAvatarEnabled = false
            } else {
                val familyMemberDao = AppDatabase.getDatabase(context).familyMemberDao
                val cardMemberDao = AppDatabase.getDatabase(context).cardMemberDao

                commonMsg?.let {
                    // Each stored member of the sender's family is compared by userId, and only a
                    // match is acted on; findMembers takes the familyId as a string.
                    familyMemberDao.findMembers(it.familyId.toString()).forEach {
                        if (it.userId == commonMsg.userId) {
                            val isSelf = it.isSelf
                            if (isSelf) {
                                // The avatar is shown only while the app is not in the foreground.
                                isAvatarEnabled = !ActivityStack.isForeground()
                                content =
                                    context.getString(ResourceIds.groupRemoveDetail)
                                isSelfRemoved = true
                                // dismiss() runs unless guardianCount is exactly 2; the value is
                                // then posted as 3 further down.
                                if (SingletonRepository.getInstance().guardianCount.value != 2) {
                                    dismiss()
                                }
                                // runBlocking holds the calling thread until checkEnabled
                                // finishes, so the check completes before guardianCount and the
                                // member rows change below.
                                runBlocking {
                                    SingletonRepository.getInstance().lastLoginTime.value?.let { loginTime ->
                                        usagePermissionCheck?.checkEnabled(
                                            context,
                                            loginTime
                                        )
                                    }
                                }
                                SingletonRepository.getInstance().guardianCount.postValue(3)
                                familyMemberDao.deleteByFamilyId(SingletonRepository.getInstance().lastLoginTime.value.toString())
                                // The preference reset, the counter reset and the deletion of all
                                // card members run on the IO dispatcher without being awaited, so
                                // they may finish after buildResult returns.
                                GlobalScope.launch(Dispatchers.IO) {
                                    getDataStore().saveData(
                                        PreferenceKeys.homeHealthDataPermissionCountKey, 0
                                    )
                                    GlobalDataRepository.instance.count.postValue(0)
                                    cardMemberDao.deleteAll()
                                }
                            } else {
                                // Saves a usage record for the departing member, with
                                // followContent 0 under the instruction's familyId and the local
                                // vaid. It then removes that member's follow permissions, all
                                // before the member row is deleted.
                                runBlocking {
                                    val follow = FollowPermission(
                                        instruction.familyId,
                                        OpenIdManager.getVaid(false),
                                        it.userId,
                                        0
                                    )
                                    usagePermissionCheck?.saveUsage(
                                        context,
                                        follow.familyId,
                                        follow.vaid,
                                        follow.observerUserId,
                                        follow.followContent,
                                    )
                                    FollowPermissionManager.deletePermissionsByUserId(it.userId)
                                }
                                familyMemberDao.deleteByUserId(it.userId)
                            }
                            // Runs in both branches once a member matches, and the invite reset is
                            // not awaited.
                            GlobalScope.launch {
                                resetReceiveInvite()
                            }
                        }
                    }
                    // Apart from the member loop, any card entry for the sender's userId is
                    // removed, and its card code is posted to inviteCode first.
                    val memberInfo = cardMemberDao.findByUserId(commonMsg.userId)
                    memberInfo?.let {
                        AppLog.d(TAG, "exit group, remove card info")
                        SingletonRepository.getInstance().inviteCode.postValue(it.cardCode)
                        cardMemberDao.deleteByCardCode(it.cardCode)
                    }
                    // Posted whenever the payload parsed, even if no stored member matched.
                    SingletonRepository.getInstance().errorMessage.postValue(commonMsg.userId)
                }
            }
        }
        // Returns success with -1 in every case, including a null senderData where nothing was
        // built.
        return InstructionResult(true, -1)
    }

    override fun getContentIntent(instruction: Instruction): PendingIntent {
        // A self-removal opens this package's launcher intent; any other case opens the explicit
        // home action.
        val intent = if (isSelfRemoved) launchIntent else homeIntent
        return PendingIntent.getActivity(
            context,
            SystemClock.uptimeMillis().toInt(),
            intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE
        )
    }

    private val launchIntent: Intent?
        get() {
        // getLaunchIntentForPackage can return null, so the action and category are set through
        // safe calls and the property is nullable.
        return context.packageManager.getLaunchIntentForPackage(context.packageName).apply {
            this?.action = Intent.ACTION_MAIN
            this?.addCategory(Intent.CATEGORY_LAUNCHER)
        }
    }

    private val homeIntent: Intent
        get() {
            // An action intent limited to this app's package by setPackage; the flags clear
            // activities above the target and open it as a new document task.
            val intent = Intent("com.oplus.melrelio.ACTION_HOME")
            intent.setPackage("com.coloros.melrelio")
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            intent.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT)
            return intent
        }
    /**
     * Puts the stored invite state back: the receive key to 0L, and the name and avatar to empty
     * strings. It is a suspend function, so it runs inside the launched coroutine.
     */
    private suspend fun resetReceiveInvite() {
        getDataStore().saveData(PreferenceKeys.receiveFamilyInviteKey, 0L)
        getDataStore().saveData(PreferenceKeys.inviteFamilyNameKey, "")
        getDataStore().saveData(PreferenceKeys.inviteFamilyAvatarKey, "")
    }
}
