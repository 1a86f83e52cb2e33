/*
 * Forwards every proxied call to a held InvocationHandler. For qualifying suspend calls where
 * ResolverRegistry has a resolver for the method's response type, it first wraps the trailing
 * continuation in a ThrowableResolvingContinuation.
 */
package com.coloros.familyguard.map.network

import app.coroutine.ResolverRegistry
import app.coroutine.ThrowableResolvingContinuation
import app.coroutine.getFirstParamLowerBound
import app.coroutine.isFirstParamContinuation
import app.coroutine.setArrayElement
import java.lang.reflect.InvocationHandler
import java.lang.reflect.Method
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.intercepted
import kotlin.jvm.internal.Ref

/**
 * ref is read on every call, so it must be filled before the first call; INetFenceService.api does
 * this before building the proxy.
 */
class FenceProxyHandler(private val ref: Ref.ObjectRef<InvocationHandler?>) : InvocationHandler {

    override fun invoke(proxy: Any, method: Method, args: Array<Any?>?): Any? {
        if (args != null && method.isFirstParamContinuation()) {
            val baseResponse = method.getFirstParamLowerBound()
            val resolver = baseResponse?.let { ResolverRegistry.findResolver(it) }
            resolver?.let {
                // 用带解析器的 Continuation 替换最后一个参数
                val index = args.lastIndex
                // The cast relies on the continuation being the last argument, and intercepted()
                // routes resumption through that continuation's interceptor.
                val resolvingCont = (args.last() as Continuation<Any?>).intercepted().let {
                    ThrowableResolvingContinuation(it, resolver)
                }
                args.setArrayElement(index, resolvingCont)
            }
        }
        return ref.element?.invoke(proxy, method, args) //源InvocationHandler为空时返回null
    }
}
