/*
 * Hands out network service interfaces whose suspend calls pass through an extra dynamic proxy.
 * Each service getter builds a fresh service object and pulls its InvocationHandler out. It then
 * wraps that handler in a second Proxy whose handler may swap the call's trailing Continuation for
 * a ThrowableResolvingContinuation chosen via ResolverRegistry, and then delegates to the
 * original. The ObjectRef holding the original handler is shared between getter and wrapper and is
 * read on every call. If the service object is not a java.lang.reflect.Proxy, the failure is
 * logged and the unwrapped instance is returned.
 */
package account.proxy

import com.coloros.familyguard.account.data.AccountDataSource
import com.coloros.familyguard.account.data.MemberRepository
import com.coloros.melrelio.common.log.AppLog
import com.coloros.familyguard.common.network.ApiService
import app.coroutine.ResolverRegistry
import app.coroutine.ThrowableResolvingContinuation
import app.coroutine.getFirstParamLowerBound
import app.coroutine.isFirstParamContinuation
import app.coroutine.setArrayElement
import familygroup.api.FamilyManagerApi
import familygroup.api.FamilyMemberApi
import member.MemberService
import java.lang.reflect.InvocationHandler
import java.lang.reflect.Method
import java.lang.reflect.Proxy
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.intercepted
import kotlin.jvm.internal.Ref.ObjectRef

/**
 * ProxiedServiceProvider
 *
 */
abstract class ProxiedServiceProvider {
    /**
     * 工厂类，提供经过动态代理包装的网络服务接口
     */
    companion object Factory {
        /**
         * A custom getter with no backing field, so every read creates a new service and a new
         * wrapping proxy; keep the result at the call site if one instance is wanted.
         */
        val memberService: MemberService
            get() {
                var apiMember0: MemberService =
                    ApiService.instance.retrofit.create<MemberService>(MemberService::class.java)
                // Holds the original handler; SuspendProxyHandler reads element on each
                // invocation, so it must be filled before the wrapper is built.
                val handlerRef: ObjectRef<InvocationHandler?> = ObjectRef()
                // Proxy.getInvocationHandler throws IllegalArgumentException when its argument is
                // not a proxy instance; catching it keeps the getter from failing and leaves
                // element null.
                runCatching {
                    handlerRef.element = Proxy.getInvocationHandler(apiMember0)
                }.onFailure { error ->
                    AppLog.e("proxyRetrofit", "throw " + error.message)
                }
                // Wrapping happens only when a handler was found; otherwise the plain service is
                // returned and no resolver mapping applies to its calls.
                if (handlerRef.element != null) {
                    apiMember0 = Proxy.newProxyInstance(
                        MemberService::class.java.getClassLoader(),
                        arrayOf<Class<*>>(MemberService::class.java),
                        SuspendProxyHandler(handlerRef)
                    ) as MemberService
                }
                return apiMember0
            }

        /**
         * Same steps as memberService for FamilyMemberApi, delegating through
         * SuspendProxyHandlerB; also rebuilt on every read.
         */
        val accountService: FamilyMemberApi
            get() {
                var apiMember0: FamilyMemberApi =
                    ApiService.instance.retrofit.create<FamilyMemberApi>(FamilyMemberApi::class.java)
                val handlerRef: ObjectRef<InvocationHandler?> = ObjectRef()
                runCatching {
                    handlerRef.element = Proxy.getInvocationHandler(apiMember0)
                }.onFailure { error ->
                    AppLog.e("proxyRetrofit", "throw " + error.message)
                }
                if (handlerRef.element != null) {
                    apiMember0 = Proxy.newProxyInstance(
                        FamilyMemberApi::class.java.getClassLoader(),
                        arrayOf<Class<*>>(FamilyMemberApi::class.java),
                        ProxiedServiceProvider.Factory.SuspendProxyHandlerB(handlerRef)
                    ) as FamilyMemberApi
                }
                return apiMember0
            }

        val managerService: FamilyManagerApi
            get() {
                // Same wrapping as memberService, but the instance comes from ApiService.createService.
                var apiFamily: FamilyManagerApi =
                    ApiService.createService(FamilyManagerApi::class.java)
                val handlerRef: ObjectRef<InvocationHandler?> = ObjectRef()
                runCatching {
                    handlerRef.element = Proxy.getInvocationHandler(apiFamily)
                }.onFailure { error ->
                    AppLog.e("proxyRetrofit", "throw " + error.message)
                }
                if (handlerRef.element != null) {
                    val newProxyInstance: Any = Proxy.newProxyInstance(
                        FamilyManagerApi::class.java.getClassLoader(),
                        arrayOf<Class<*>>(FamilyManagerApi::class.java),
                        SuspendProxyHandlerC(handlerRef)
                    )
                    // The cast holds because the new proxy implements exactly the one interface
                    // FamilyManagerApi.
                    apiFamily = newProxyInstance as FamilyManagerApi
                }
                return apiFamily
            }

        /**
         * Unlike the three getters above, no proxy wrapping happens here; the value comes straight
         * from MemberRepository.getInstance().
         */
        val memberRepository: AccountDataSource
            get() = MemberRepository.getInstance()

        /** 挂起函数调用时，将最后一个参数替换为可解析异常的Continuation后再转发 */
        class SuspendProxyHandler(private val handlerRef: ObjectRef<InvocationHandler?>) :
            InvocationHandler {
            // The call reaches the captured handler unchanged unless three things hold: the method
            // passes isFirstParamContinuation, getFirstParamLowerBound yields a type, and
            // ResolverRegistry has a resolver for that type. Only then is the last argument
            // replaced. If handlerRef.element is null, the ?. makes every path return null.
            override fun invoke(proxy: Any?, method: Method, args: Array<Any?>?): Any? {
                // The elvis binds to the null in the else branch, so a method failing
                // isFirstParamContinuation returns the original handler's result right here;
                // otherwise continuation is simply the Method itself.
                val continuation =
                    if (method.isFirstParamContinuation()) method else null ?: return handlerRef.element?.invoke(
                        proxy,
                        method,
                        args
                    )
                val baseType = continuation.getFirstParamLowerBound()
                if (baseType != null) {
                    // With no resolver registered for baseType the arguments go through untouched.
                    val resolver =
                        ResolverRegistry.findResolver(baseType) ?: return handlerRef.element?.invoke(
                            proxy,
                            method,
                            args
                        )
                    val errorMapper = resolver
                    // A suspend call carries its Continuation as the last argument; it is
                    // intercepted (wrapped by its context's dispatcher interceptor) and then
                    // paired with the resolver. args is changed in place, so the original handler
                    // receives the replacement.
                    args!!.setArrayElement(
                        args.lastIndex,
                        ThrowableResolvingContinuation(
                            (args.last() as Continuation<Any?>)
                                .intercepted(), errorMapper
                        )
                    )
                }
                // Reached both after replacement and when baseType is null, in which case args are
                // unchanged.
                return handlerRef.element?.invoke(proxy, method, args)
            }
        }

        /** 挂起函数调用时，将最后一个参数替换为可解析异常的Continuation后再转发 */
        class SuspendProxyHandlerB(private val handlerRef: ObjectRef<InvocationHandler?>) :
            InvocationHandler {
            /**
             * Same forwarding logic as SuspendProxyHandler; this one serves FamilyMemberApi.
             */
            override fun invoke(proxy: Any?, method: Method, args: Array<Any?>?): Any? {
                val continuation =
                    if (method.isFirstParamContinuation()) method else null ?: return handlerRef.element?.invoke(
                        proxy,
                        method,
                        args
                    )
                val baseType = continuation.getFirstParamLowerBound()
                if (baseType != null) {
                    val resolver =
                        ResolverRegistry.findResolver(baseType) ?: return handlerRef.element?.invoke(
                            proxy,
                            method,
                            args
                        )
                    val errorMapper = resolver
                    args!!.setArrayElement(
                        args.lastIndex,
                        ThrowableResolvingContinuation(
                            (args.last() as Continuation<Any?>)
                                .intercepted(), errorMapper
                        )
                    )
                }
                return handlerRef.element?.invoke(proxy, method, args)
            }
        }

        /** 挂起函数调用时，将最后一个参数替换为可解析异常的Continuation后再转发 */
        class SuspendProxyHandlerC(private val handlerRef: ObjectRef<InvocationHandler?>) :
            InvocationHandler {
            /**
             * Same forwarding logic as SuspendProxyHandler; this one serves FamilyManagerApi.
             */
            override fun invoke(proxy: Any?, method: Method, args: Array<Any?>?): Any? {
                val continuation =
                    if (method.isFirstParamContinuation()) method else null ?: return handlerRef.element?.invoke(
                        proxy,
                        method,
                        args
                    )
                val baseType = continuation.getFirstParamLowerBound()
                if (baseType != null) {
                    val resolver =
                        ResolverRegistry.findResolver(baseType) ?: return handlerRef.element?.invoke(
                            proxy,
                            method,
                            args
                        )
                    val errorMapper = resolver
                    args!!.setArrayElement(
                        args.lastIndex,
                        ThrowableResolvingContinuation(
                            (args.last() as Continuation<Any?>)
                                .intercepted(), errorMapper
                        )
                    )
                }
                return handlerRef.element?.invoke(proxy, method, args)
            }
        }
    }
}
