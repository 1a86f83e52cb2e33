/*
 * Wraps another InvocationHandler. When a method passes the continuation check and
 * ResolverRegistry has a resolver for the type the method reports, the last argument is replaced
 * with a ThrowableResolvingContinuation before the call reaches the delegate; all other calls
 * reach the delegate with their arguments unchanged.
 */
package network.proxy

import app.coroutine.ResolverRegistry
import app.coroutine.ThrowableResolvingContinuation
import app.coroutine.getFirstParamLowerBound
import app.coroutine.isFirstParamContinuation
import app.coroutine.setArrayElement
import java.lang.reflect.InvocationHandler
import java.lang.reflect.Method
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.intercepted

class ProxyInvocationHandler(private val delegate: InvocationHandler) : InvocationHandler {
    override fun invoke(proxy: Any?, method: Method, args: Array<out Any?>?): Any? {
        if (method.isFirstParamContinuation()) {
            // A null bound or a missing resolver leaves the arguments untouched.
            method.getFirstParamLowerBound()?.let {
                ResolverRegistry.findResolver(it)?.let { resolver ->
                    // 将最后一个参数的 Continuation 替换为带解析器的包装
                    (args as Array<Any?>).setArrayElement(
                        args.lastIndex,
                        ThrowableResolvingContinuation(
                            (args.last() as Continuation<Any?>).intercepted(),
                            resolver
                        )
                    )
                }
            }
        }
        // The delegate is called in every case, so the wrapping changes only what it receives,
        // never whether it runs.
        return delegate.invoke(proxy, method, args)
    }
}
