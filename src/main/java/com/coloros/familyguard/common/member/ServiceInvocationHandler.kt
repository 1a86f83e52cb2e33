/*
 * Wraps another InvocationHandler held in a Ref. For suspend calls it swaps in a continuation that
 * resolves throwables, then delegates the call.
 */
package com.coloros.familyguard.common.member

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

class ServiceInvocationHandler(private val ref: Ref.ObjectRef<InvocationHandler?>) : InvocationHandler {
    override fun invoke(proxy: Any?, method: Method, args: Array<out Any?>?): Any? {
        // 挂起方法：将最后一个参数（续体）替换为可解析异常的续体
        if (method.isFirstParamContinuation()) {
            // Nothing is replaced when no lower bound is found or no resolver is registered for
            // it.
            method.getFirstParamLowerBound()?.let { lowerBound ->
                val resolver = ResolverRegistry.findResolver(lowerBound)
                if (resolver != null) {
                    // intercepted() wraps the caller's continuation with its dispatcher, so the
                    // resolving continuation resumes through the caller's context.
                    val continuation = args!!.last() as Continuation<Any>
                    (args as Array<Any?>).setArrayElement(
                        args.lastIndex,
                        ThrowableResolvingContinuation(
                            continuation.intercepted(),
                            resolver as app.coroutine.ThrowableResolver<Any>
                        )
                    )
                }

            }
        }
        // Returns null when the Ref holds no handler.
        return ref.element?.invoke(proxy, method, args)
    }
}
