/*
 * Declares the Retrofit calls that upload, list, acknowledge and handle security events. Each call
 * is a suspending POST that carries one request object as its body. Every call returns the raw
 * Response, so callers check the HTTP status before they read the BaseResponse payload. The
 * companion builds one shared proxy on first use from NetworkManager's Retrofit instance.
 */
package com.coloros.familyguard.securityevent.net

import com.coloros.familyguard.common.bean.network.BaseResponse
import com.coloros.familyguard.common.network.NetworkManager
import com.coloros.familyguard.securityevent.request.DownloadEventRequestByClient
import com.coloros.familyguard.securityevent.request.DownloadEventRequestByServer
import com.coloros.familyguard.securityevent.request.HandleEventRequest
import com.coloros.familyguard.securityevent.request.UploadCallbackRequest
import com.coloros.familyguard.securityevent.request.UploadEventRequest
import com.coloros.melrelio.securityevent.response.SecurityEventResponse
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST

interface SecurityEventApi {
    /**
     * The paths start with a slash, so Retrofit resolves them against the host root of the base
     * URL and drops any path segment the base URL has.
     */
    @POST("/receiver/security/v1/upload")
    suspend fun uploadSecurityEvent(@Body request: UploadEventRequest): Response<BaseResponse<SecurityEventResponse>>

    @POST("/core/security/v1/client/get-list")
    suspend fun downloadSecurityEventByClient(
        @Body
                             request: DownloadEventRequestByClient
    )
            : Response<BaseResponse<SecurityEventResponse>>

    @POST("/core/security/v1/client/call-back")
    suspend fun uploadCallBackResult(@Body request: UploadCallbackRequest): Response<BaseResponse<SecurityEventResponse>>

    @POST("/core/security/v1/observer/get-list")
    suspend fun downloadSecurityEventByServer(
        @Body request:
                             DownloadEventRequestByServer
    )
            : Response<BaseResponse<SecurityEventResponse>>

    @POST("/core/security/v1/observer/handle")
    suspend fun handleSecurityEvent(@Body request: HandleEventRequest): Response<BaseResponse<SecurityEventResponse>>

    companion object {
        // Kotlin's default lazy is synchronized, so even concurrent first accesses create the
        // proxy only once.
        val api: SecurityEventApi by lazy {
            NetworkManager.getInstance().getRetrofit()
                .create(SecurityEventApi::class.java)
        }
    }
}
