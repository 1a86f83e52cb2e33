package com.coloros.familyguard.common.network

import network.proxy.ProxyInvocationHandler
import java.lang.reflect.Proxy

/**
 * Wraps a Retrofit service so that a suspend call's errors pass the registered resolvers
 * (ProxyInvocationHandler). A service that is not a Proxy is returned as it is.
 */
inline fun <reified T : Any> proxyRetrofit(service: T): T {
    val handler = runCatching { Proxy.getInvocationHandler(service) }.getOrNull() ?: return service
    return Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java), ProxyInvocationHandler(handler)) as T
}
