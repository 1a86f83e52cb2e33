/*
 * Interceptor that, when the request enables customized headers, rewrites its headers using every
 * registered request-header interceptor. It then sends the request down the chain and passes the
 * response's headers to the response-header interceptors. HeaderUtils.handleResponseHeaders then
 * processes the response together with any TAP-APP-CONF-VER value that was set on the request.
 * Failures are logged and rethrown.
 */
package com.heytap.okhttp.extension

import com.heytap.common.Logger
import com.heytap.nearx.taphttp.core.HeyCenter
import com.heytap.okhttp.extension.util.HeaderUtils
import com.heytap.okhttp.extension.util.RequestExtFunc.isEnableCustomizeHeader
import java.io.IOException
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

/**
 * 特殊处理服务器数据返回的头部
 */
class SpecialCallServerStub(val heyCenter: HeyCenter?) : Interceptor {

    /**
     * Lazy, so the logger is read from heyCenter on first use.
     */
    private val logger: Logger? by lazy {
        heyCenter?.logger
    }

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val userRequest = chain.request()
        var userRequestTmp: Request = userRequest
        var callTapCloudHeader = ""
        //处理用户自定义的header请求，和TAP内部的headers做特殊处理
        if (userRequest.isEnableCustomizeHeader()) {
            heyCenter?.reqHeaderInterceptors?.let { its ->
                val builder = userRequest.newBuilder()
                for (it in its) {
                    // Each interceptor returns a header map for the URL. An empty value removes
                    // the header, TAP-APP-CONF-VER is merged with the request's existing values
                    // through HeaderUtils, and any other key replaces the header, so a later
                    // interceptor overrides an earlier one for the same key.
                    it.addRequestHeader(userRequest.url().toString()).forEach { entry ->
                        when {
                            entry.value.isEmpty() -> builder.removeHeader(entry.key)
                            entry.key == "TAP-APP-CONF-VER" -> {
                                // This keeps the last TAP-APP-CONF-VER value supplied; it stays
                                // empty when none is given and is later passed to response
                                // handling.
                                callTapCloudHeader = entry.value
                                builder.header(
                                    entry.key, HeaderUtils.handleRequestHeader(
                                        entry.value,
                                        userRequest.headers().values(entry.key).toMutableList()
                                    )
                                )
                            }
                            else -> builder.header(entry.key, entry.value)
                        }
                    }
                }
                // The request is rebuilt only when an interceptor list exists; otherwise the
                // original request is sent.
                userRequestTmp = builder.build()
            }
        }
        logger?.i(TAG, "request online : url:${userRequestTmp.url},\n ")
        logger?.i(TAG, "request online:host${userRequestTmp.url.host()} \n headers ${userRequestTmp.headers()}")
        return try {
            // Response interceptors look up header values by name on the raw response before
            // handleResponseHeaders processes it.
            val userResponse = HeaderUtils.handleResponseHeaders(chain.proceed(userRequestTmp).apply {
                heyCenter?.rspHeaderInterceptors?.forEach { rspChain ->
                    rspChain.handleRspHeader(userRequest.url().toString()) { headerName ->
                        header(headerName)
                    }
                }
            }, callTapCloudHeader)
            logger?.i(TAG, "response online : code:${userResponse.code} ,url:${userRequest.url}")
            logger?.i(TAG, "response online: host:${userRequest.url.host()},headers:${userResponse.headers()}")
            userResponse
        } catch (t: Throwable) {
            // Any Throwable is logged and rethrown unchanged, so callers still see the original
            // failure.
            logger?.d(TAG, "call server failed", t)
            throw t
        }
    }


    companion object {
        const val TAG = "SpecialCallServerStub"
    }
}
