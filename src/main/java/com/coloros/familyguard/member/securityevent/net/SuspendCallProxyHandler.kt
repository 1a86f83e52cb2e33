package com.coloros.familyguard.member.securityevent.net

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
 * Wraps the trailing continuation of a suspend call in one that passes results through
 * the resolver registered for the method's result type, then delegates to the original handler.
 */
class SuspendCallProxyHandler(private val ref: Ref.ObjectRef<InvocationHandler?>) :
    InvocationHandler {


    override fun invoke(proxy: Any?, method: Method, args: Array<Any?>?): Any? {
        method.takeIf { it.isFirstParamContinuation() }?.run {
            getFirstParamLowerBound()?.let(ResolverRegistry::findResolver)?.let { resolver ->
                args!!.run {
                    // Only suspend methods whose result type has a registered resolver get a
                    // wrapped continuation. Other calls pass through with their arguments
                    // untouched.
                    setArrayElement(
                        lastIndex,
                        ThrowableResolvingContinuation((last() as Continuation<Any>).intercepted(), resolver as ThrowableResolver<Any>)
                    )
                }
            }
        }
        // With no delegate handler set, every call returns null.
        return ref.element?.invoke(proxy, method, args)
    }
}
