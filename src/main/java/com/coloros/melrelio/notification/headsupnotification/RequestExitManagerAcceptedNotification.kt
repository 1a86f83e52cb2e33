/*
 * Shows a notification that a leave request was approved; tapping it opens the app's launcher
 * activity. When senderData is present, buildResult sets a fixed title and summary and clears the
 * buttons. If guardianCount is not 3, it also dismisses the notification, runs a blocking
 * usage-permission check with the last login time, and posts 2 to guardianCount.
 */
package com.coloros.melrelio.notification.headsupnotification

import com.coloros.melrelio.R
import android.app.PendingIntent
import android.content.Intent
import android.os.SystemClock
import com.coloros.familyguard.account.data.SingletonRepository
import com.coloros.melrelio.instruction.InstructionResult
import com.coloros.melrelio.instruction.net.response.Instruction
import com.coloros.timemanagement.util.RepositoryProvider
import com.coloros.timemanagement.util.UsageRepository2
import kotlinx.coroutines.runBlocking

class RequestExitManagerAcceptedNotification : BaseFamilyNotification() {

    companion object

    /**
     * Returns null when the package has no launch intent; otherwise the intent is marked as MAIN
     * with the LAUNCHER category.
     */
    private fun createLaunchIntent(): Intent? {
        return context.packageManager.getLaunchIntentForPackage(context.packageName)?.apply {
            action = Intent.ACTION_MAIN
            addCategory(Intent.CATEGORY_LAUNCHER)
        }
    }

    override fun getContentIntent(instruction: Instruction): PendingIntent {
        val intent = createLaunchIntent()
        // The request code is uptimeMillis truncated to Int, so successive calls seldom reuse a
        // code.
        return PendingIntent.getActivity(context, SystemClock.uptimeMillis().toInt(), intent, PendingIntent.FLAG_IMMUTABLE)
    }

    /**
     * Fetched through the Hilt entry point on first use; if it is null, the check below is
     * skipped.
     */
    private val usagePermissionCheck: UsageRepository2? by lazy {
        dagger.hilt.android.EntryPointAccessors.fromApplication(context, RepositoryProvider::class.java).repository
    }

    override fun buildResult(instruction: Instruction): InstructionResult {
        instruction.senderData?.let {
            title = context.resources.run {
                getString(R.string.gc_family_manager_approved_title)
            }

            content = context.resources.run {
                getString(R.string.gc_family_manager_approved_summary)
            }

            // runBlocking holds the calling thread until checkEnabled returns, and
            // lastLoginTime.value!! throws if no value is set yet.
            if (SingletonRepository.getInstance().guardianCount.value != 3) {
                dismiss()
                runBlocking {
                    usagePermissionCheck?.checkEnabled(
                        context,
                        SingletonRepository.getInstance().lastLoginTime.value!!
                    )
                }
                // postValue applies the new value later on the main thread, so a read right after
                // may still see the old count.
                SingletonRepository.getInstance().guardianCount.postValue(2)
            }

            // With the actions cleared, the notification shows no buttons.
            actions.clear()
        }
        // Returns true and 6 whether or not senderData was present.
        return InstructionResult(true, 6)
    }
}
