/*
 * Wraps another InvocationHandler so that, for methods that pass the continuation check and have a
 * resolver registered for their first-parameter lower bound, the final Continuation argument is
 * replaced in place with a ThrowableResolvingContinuation before the call is delegated.
 */
package com.coloros.timemanagement.net

import app.coroutine.ResolverRegistry
import app.coroutine.ThrowableResolvingContinuation
import app.coroutine.getFirstParamLowerBound
import app.coroutine.isFirstParamContinuation
import app.coroutine.setArrayElement
import java.lang.reflect.InvocationHandler
import java.lang.reflect.Method
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.intercepted

class ProxyHandler(private val handler: InvocationHandler?) : InvocationHandler {
    override fun invoke(proxy: Any?, method: Method, args: Array<Any?>?): Any? {
        if (method.isFirstParamContinuation()) {
            val firstParamLowerBound = method.getFirstParamLowerBound()
            if (firstParamLowerBound != null) {
                val resolver = ResolverRegistry.findResolver(firstParamLowerBound)
                if (resolver != null) {
                    val lastIndex = args!!.lastIndex
                    // Kotlin passes a suspend function's continuation as its last argument; args!!
                    // throws when the call has no arguments at all.
                    val continuation = args.last() as Continuation<Any?>
                    args.setArrayElement(
                        lastIndex,
                        ThrowableResolvingContinuation(continuation.intercepted(), resolver)
                    )
                }
            }
        }
        // With a null wrapped handler every call returns null, whether or not the argument was
        // replaced.
        return handler?.invoke(proxy, method, args)
    }
}
