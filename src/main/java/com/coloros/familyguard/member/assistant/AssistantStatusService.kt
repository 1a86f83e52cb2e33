/*
 * Retrofit endpoint that posts AssistantParams to update the remote-assistance status. The call
 * suspends and returns the raw Response, so callers can check the HTTP result before reading the
 * wrapped result, which may be null.
 */
package com.coloros.familyguard.member.assistant

import com.coloros.melrelio.member.assistant.AssistantParams
import com.coloros.familyguard.common.bean.network.BaseResponse
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST

interface AssistantStatusService {
    @POST("/core/instruction/v1/remote-assistance/status/update")
    suspend fun updateStatus(
        @Body params: AssistantParams
    ): Response<BaseResponse<AssistantStatusResult?>>
}
