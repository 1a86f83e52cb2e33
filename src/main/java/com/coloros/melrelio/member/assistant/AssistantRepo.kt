/*
 * Reports an instruction's status through a proxied status service, held in one lazily created
 * shared instance. The result is the status flag taken from the server's reply.
 */
package com.coloros.melrelio.member.assistant

import com.coloros.melrelio.common.log.AppLog
import com.coloros.familyguard.common.network.ApiService
import com.coloros.familyguard.home.repository.createProxiedService
import com.coloros.familyguard.member.assistant.AssistantStatusService
import com.oplus.sharescreen.sdk.bean.UploadState

class AssistantRepo {
    private val service: AssistantStatusService
    init {
        service =  createProxiedService<AssistantStatusService>()
    }

    companion object {
        private val TAG: String = "AssistantRepo"

        /**
         * The instance is built on first access of instance; Kotlin's default lazy mode is
         * synchronized, so every caller gets the same repo.
         */
        private val instanceLazy: Lazy<AssistantRepo> = lazy { AssistantRepo() }

        val instance: AssistantRepo
            get() = instanceLazy.value
    }

    /**
     * The state argument defaults to the receive-success code.
     */
    suspend fun updateInstruction(instructionId: String?, state: Int = UploadState.STATUS_RECEIVE_SUC.code): Boolean {
        val result = service.updateStatus(AssistantParams(instructionId, state))
        // The outcome is only logged here and does not change the result.
        if (!result.isSuccessful || result.body() == null || result.body()?.isSuccess() != true) {
            AppLog.d(TAG, "updateInstruction failed: ${result.code()} ${result.message()}")
        } else {
            AppLog.d(TAG, "updateInstruction successful")
        }
        // The result comes only from data.status in the body, so a missing body, data or status
        // yields false.
        return result.body()?.data?.status ?: false
    }
}
