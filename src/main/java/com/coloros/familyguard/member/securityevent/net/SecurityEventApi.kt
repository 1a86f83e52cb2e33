/*
 * Declares the Retrofit POST endpoints for security events, split into client paths and observer
 * paths, each a suspend call that returns the raw Retrofit Response wrapping
 * BaseResponse<SecurityEventResponse>. The companion builds one shared instance on first use. It
 * takes the InvocationHandler out of the Retrofit-made service and puts a new dynamic proxy in
 * front of it. That proxy's SuspendCallProxyHandler holds the original handler in a Ref.ObjectRef,
 * so every api call goes through SuspendCallProxyHandler before reaching Retrofit.
 */
package com.coloros.familyguard.member.securityevent.net

import androidx.annotation.Keep
import com.coloros.familyguard.common.bean.network.BaseResponse
import com.coloros.melrelio.common.log.AppLog
import com.coloros.familyguard.common.network.ApiService
import com.coloros.melrelio.member.securityevent.request.DownloadEventRequestByClient
import com.coloros.melrelio.member.securityevent.request.DownloadEventRequestByServer
import com.coloros.melrelio.member.securityevent.request.HandleEventRequest
import com.coloros.melrelio.member.securityevent.request.UploadCallbackRequest
import com.coloros.melrelio.member.securityevent.request.UploadEventRequest
import com.coloros.melrelio.member.securityevent.response.SecurityEventResponse
import java.lang.reflect.InvocationHandler
import java.lang.reflect.Proxy
import kotlin.jvm.internal.Ref
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * Retrofit reads the method and parameter annotations by reflection, so the interface must keep
 * its members when the app is shrunk.
 */
@Keep
interface SecurityEventApi {

    @POST("/core/security/v1/client/upload")
    suspend fun uploadSecurityEvent(@Body request: UploadEventRequest): Response<BaseResponse<SecurityEventResponse>>

    @POST("/core/security/v1/client/call-back")
    suspend fun uploadCallBackResult(@Body request: UploadCallbackRequest):Response<BaseResponse<SecurityEventResponse>>

    /**
     * Observer paths handle and list events from the observer side, while the other three use
     * client paths.
     */
    @POST("/core/security/v1/observer/handle")
    suspend fun handleSecurityEvent(@Body request: HandleEventRequest):Response<BaseResponse<SecurityEventResponse>>

    @POST("/core/security/v1/observer/get-list")
    suspend fun downloadSecurityEventByServer(@Body request: DownloadEventRequestByServer):Response<BaseResponse<SecurityEventResponse>>

    @POST("/core/security/v1/client/get-list")
    suspend fun downloadSecurityEventByClient(@Body request: DownloadEventRequestByClient):Response<BaseResponse<SecurityEventResponse>>

    companion object {
        // By default the lazy delegate runs this block once, under synchronization, and every
        // caller then gets the same instance.
        val api: SecurityEventApi by lazy {
            var service = ApiService.getInstance().retrofit.create(SecurityEventApi::class.java)
            var invocationHandler: InvocationHandler? = null
            // Proxy.getInvocationHandler throws if service is not a java.lang.reflect.Proxy. The
            // failure is only logged, and the plain Retrofit instance is used.
            runCatching {
                invocationHandler = Proxy.getInvocationHandler(service)
            }.onFailure {
                AppLog.e("proxyRetrofit","throw ${it.message}")
            }

            // The wrapping proxy is built only when a handler was obtained, because it has nothing
            // else to delegate to.
            if (null != invocationHandler) {
                // The proxy implements only SecurityEventApi and is defined in that interface's
                // class loader, so the cast below holds.
                service =  Proxy.newProxyInstance(
                    SecurityEventApi::class.java.classLoader,
                    arrayOf(SecurityEventApi::class.java),
                    SuspendCallProxyHandler(Ref.ObjectRef<InvocationHandler?>().apply {
                        element = invocationHandler
                    })
                ) as SecurityEventApi
            }
            // The result is the wrapping proxy, or the plain Retrofit service when the handler
            // lookup failed.
            service
        }
    }
}
