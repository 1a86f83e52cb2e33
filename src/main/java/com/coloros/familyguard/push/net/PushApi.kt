/*
 * Retrofit endpoint that POSTs a PushRegisterId as the request body and returns the raw Response
 * wrapping a BaseResponse.
 */
package com.coloros.familyguard.push.net

import com.coloros.familyguard.common.bean.network.BaseResponse
import com.coloros.familyguard.push.bean.PushRegisterId
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST

interface PushApi {

    @POST("/receiver/member/v1/push-reg-id-upload")
    suspend fun uploadRegisterId(@Body id: PushRegisterId): Response<BaseResponse<Any>>
}
