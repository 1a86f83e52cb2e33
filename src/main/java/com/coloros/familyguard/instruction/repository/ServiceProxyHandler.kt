/*
 * Intercepts calls on the InstructionApi proxy before the original handler sees them. When a
 * method passes the first-parameter check and a resolver is registered for its bound, the last
 * argument is treated as a Continuation and replaced by a ThrowableResolvingContinuation that
 * wraps its intercepted form. Other calls pass through unchanged to the handler held in the shared
 * ref.
 */
package com.coloros.familyguard.instruction.repository

import app.coroutine.ResolverRegistry
import app.coroutine.ThrowableResolver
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
 * 代理handler
 * 挂起方法的最后一个参数 Continuation 会被包装后再交给原 handler
 */
class ServiceProxyHandler(private val ref: Ref.ObjectRef<InvocationHandler?>) :
    InvocationHandler {
    override fun invoke(proxy: Any?, method: Method, args: Array<Any?>?): Any? {
        // Each return@run leaves args untouched, so a missing bound or resolver means plain
        // delegation.
        method.takeIf { it.isFirstParamContinuation() }?.run {
            val bound = getFirstParamLowerBound() ?: return@run
            val resolver = ResolverRegistry.findResolver(bound) ?: return@run
            val index = args!!.lastIndex
            val continuation = args.last() as Continuation<Any>
            val intercepted = continuation.intercepted()
            args.setArrayElement(index, ThrowableResolvingContinuation(intercepted, resolver as ThrowableResolver<Any>))
        }
        // A null ref.element makes every call return null.
        return ref.element?.invoke(proxy, method, args)
    }
}
