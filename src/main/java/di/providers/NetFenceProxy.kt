/*
 * Builds the RawApi service from the shared Retrofit instance and, when that service is a JDK
 * dynamic proxy, wraps it in a second proxy that rewrites suspend-function calls. For each call
 * the helper isFirstParamContinuation accepts, RetrofitProxyHandler looks up a resolver for the
 * type from getFirstParamLowerBound. If one is found, it replaces the last argument with a
 * ThrowableResolvingContinuation around the intercepted original continuation. Every call is then
 * forwarded to Retrofit's own handler.
 */
package di.providers

import app.coroutine.ThrowableResolvingContinuation
import app.coroutine.ResolverRegistry
import app.coroutine.getFirstParamLowerBound
import app.coroutine.isFirstParamContinuation
import app.coroutine.setArrayElement
import com.coloros.melrelio.common.log.AppLog
import com.coloros.familyguard.common.network.ApiService
import com.coloros.familyguard.map.network.INetFenceService
import com.coloros.melrelio.map.network.RawApi
import java.lang.reflect.InvocationHandler
import java.lang.reflect.Method
import java.lang.reflect.Proxy
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.intercepted

abstract class NetFenceProxy {
    companion object NetFenceProvider {
        val retrofitService: RawApi
            get() {
                // Each read of this property creates a new service and, if it is wrapped, a new
                // proxy; nothing is cached.
                val delegate: RawApi = ApiService.instance.retrofit.create(
                    RawApi::class.java
                )

                var handler: InvocationHandler? = null

                val exception = kotlin.runCatching {
                    // getInvocationHandler throws IllegalArgumentException for objects that are
                    // not proxy instances; runCatching turns that into a logged message and leaves
                    // handler null.
                    handler = Proxy.getInvocationHandler(delegate)
                }.exceptionOrNull()

                exception?.let {
                    AppLog.e(
                        "proxyRetrofit",
                        "throw ${exception.message}"
                    )
                }

                // Without Retrofit's handler there is nothing to delegate to, so the plain service
                // is returned as is.
                return if (handler == null) {

                    delegate
                } else {


                    // The wrapper implements only RawApi, is loaded with that interface's class
                    // loader, and sends every call through RetrofitProxyHandler.
                    Proxy.newProxyInstance(
                        RawApi::class.java.getClassLoader(),
                        arrayOf<Class<*>>(RawApi::class.java),
                        RetrofitProxyHandler(handler)
                    ) as RawApi
                }
            }

        val netFenceService: INetFenceService
            get() = INetFenceService.api

        class RetrofitProxyHandler(// 引用 retrofit 内部对象
            private val origin: InvocationHandler?
        ) :
            InvocationHandler {
            @Throws(Throwable::class)
            override fun invoke(`object`: Any?, method: Method, args: Array<Any?>?): Any? {
                // When no lower bound or no resolver is found, the arguments pass to Retrofit
                // unchanged.
                if (method.isFirstParamContinuation()) {
                    // 挂起函数：包装参数中的协程

                    method.getFirstParamLowerBound()?.let {
                        // 按类型查找解析器
                        ResolverRegistry.findResolver(
                            it
                        )?.let	{ resolver -> // 函数的最后一个参数即为协程
                            args!!.setArrayElement(
                                args.lastIndex,
                                ThrowableResolvingContinuation(
                                    (args.last() as Continuation<Any?>).intercepted(),
                                    resolver
                                )
                            )
                        }
                    }

                }

                // delegate
                return origin?.invoke(`object`, method, args)
            }
        }
    }
}
