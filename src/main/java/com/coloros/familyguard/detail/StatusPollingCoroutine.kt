package com.coloros.familyguard.detail

import com.coloros.melrelio.common.log.AppLog
import com.coloros.familyguard.detail.assistant.AssistantStatusRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Polls the assistant status every 2 seconds while it is still in progress,
 * then updates the info card on the main thread.
 */
internal suspend fun MemberDetailFragment.pollAssistantStatus() {
    var status = AssistantStatusRepository.queryStatus()
    while (true) {
        AppLog.d("MemberDetailFragment", "listenerToAssistantStatus status: $status")
        // Re-queries every 2000 ms with no attempt limit. Only a status that is not in progress,
        // or cancellation of the caller during delay, ends the loop.
        if (!AssistantStatusRepository.isInProgress(status)) {
            // The scope comes from the caller's context, so cancelling the caller also cancels
            // this main-thread card update.
            CoroutineScope(kotlin.coroutines.coroutineContext).launch(Dispatchers.Main) {
                getInfoCard()?.setAssistSelected(true)
                getInfoCard()?.updateAssistState(status)
            }
            break
        } else {
            delay(2000)
            status = AssistantStatusRepository.queryStatus()
        }
    }
}
