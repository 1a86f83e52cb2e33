/*
 * Polls the assistant sharing status and hands the first status outside the sharing range to the
 * fragment on the main dispatcher. The loop runs inside the caller's coroutine, and only the final
 * fragment update is launched into the given scope.
 */
package com.coloros.melrelio.member

import com.coloros.melrelio.common.log.AppLog
import com.coloros.familyguard.member.assistant.AssistantSdkManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class MemberDetailFragmentOnStatus(
    private final val fragment: MemberDetailFragment
) {
    // Polls the sharing status every 2 seconds until it leaves the sharing state
    public final suspend fun invoke(scope: CoroutineScope) {
        var status: Int
        // The first status is read before any delay, so a status that is already outside sharing
        // is reported at once.
        status = AssistantSdkManager.getSharingStatus()

        while (true) {
            AppLog.d("MemberDetailFragment", "listenerToAssistantStatus status: $status")
            if (!AssistantSdkManager.isInSharingCode(status)) {
                // Copied to a val so the launched block keeps the status that ended the loop.
                val finalStatus = status
                scope.launch(Dispatchers.Main) {
                    MemberDetailFragment.updateAssistStatusOf(fragment, finalStatus)
                }
                // Returns right after launching and does not wait for the main-thread update to
                // run.
                return
            }
            delay(2000L)
            status = AssistantSdkManager.getSharingStatus()
        }
    }
}
