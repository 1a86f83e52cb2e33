/*
 * Uploads a push registration id to the server through a Retrofit PushApi that is built lazily on
 * first use. The Retrofit object is wrapped in a second dynamic proxy. For suspend calls that have
 * a registered resolver, this proxy swaps in a ThrowableResolvingContinuation before delegating to
 * Retrofit's own handler. If Retrofit's object exposes no handler, the plain API is used.
 */
package com.coloros.familyguard.push.net

import app.coroutine.ResolverRegistry
import app.coroutine.ThrowableResolver
import app.coroutine.ThrowableResolvingContinuation
import app.coroutine.getFirstParamLowerBound
import app.coroutine.isFirstParamContinuation
import app.coroutine.setArrayElement
import com.coloros.familyguard.common.bean.network.BaseResponse
import com.coloros.familyguard.common.extension.parseResponse
import com.coloros.melrelio.common.log.AppLog
import com.coloros.familyguard.common.network.ApiService
import com.coloros.melrelio.push.PushManager
import com.coloros.familyguard.push.bean.PushRegisterId
import java.lang.reflect.InvocationHandler
import java.lang.reflect.Proxy
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.intercepted

class PushRepo {

    /**
     * Built once on first access, and every later call reuses the same instance.
     */
    val pushApi: PushApi by lazy {
        val api = ApiService.instance.retrofit.create(PushApi::class.java)
        var handler: InvocationHandler? = null
        // Proxy.getInvocationHandler throws when api is not a dynamic proxy; the failure is only
        // logged, so the plain api can be returned below.
        runCatching {
            handler = Proxy.getInvocationHandler(api)
        }.onFailure {
            AppLog.logw("proxyRetrofit", "throw ${it.message}")
        }
        if (handler != null) {
            Proxy.newProxyInstance(
                PushApi::class.java.classLoader,
                arrayOf(PushApi::class.java),
                // Wraps the trailing continuation of suspend calls before delegating to Retrofit's handler
                InvocationHandler { proxy, method, args ->
                    method.takeIf { it.isFirstParamContinuation() }
                        ?.getFirstParamLowerBound()
                        ?.let { ResolverRegistry.findResolver(it) }
                        ?.let { resolver ->
                            val index = args.lastIndex
                            @Suppress("UNCHECKED_CAST")
                            val continuation = args.last() as Continuation<Any>
                            // Kotlin passes a suspend call's continuation as the last argument, so
                            // replacing it there makes Retrofit resume through the resolver
                            // wrapper; intercepted() keeps resumption on the caller's dispatcher.
                            args.setArrayElement(index, ThrowableResolvingContinuation(continuation.intercepted(), resolver as ThrowableResolver<Any>))
                        }
                    handler?.invoke(proxy, method, args)
                }
            ) as PushApi
        } else {
            api
        }
    }

    /**
     * Returns the parsed body from parseResponse, which may be null; its code and message are
     * logged first.
     */
    suspend fun updateRegisterId(regId: String, plugin: Boolean = PushManager.needUseOplusPush()): BaseResponse<Any>? {
        val result = pushApi.uploadRegisterId(PushRegisterId(regId))
        val response = result.parseResponse<Any>()
        AppLog.logd(TAG, "updateRegisterId response: ${response?.code} ${response?.message} ")
        return response
    }

    companion object {
        private const val TAG = "PushRepo"
    }
}
