/*
 * Builds runtime implementations of service interfaces. For FileService subtypes it returns one
 * shared FileServiceImpl; for other interfaces it returns a java.lang.reflect.Proxy that turns
 * each call into a cached ServiceMethod and invokes it with the proxy's configId. It also maps a
 * service class to a config id and version pair, caching the result. Parameter annotation parsers
 * are kept in registration order for parseParamsHandler. clear empties the method cache, the
 * annotation parsers and the parser map, but not the config info cache.
 */
package com.heytap.nearx.tangramconfig.proxy

import com.heytap.common.Logger
import com.heytap.nearx.tangramconfig.Env
import com.heytap.nearx.tangramconfig.TangramConfigCtrl
import com.heytap.nearx.tangramconfig.anotation.AnnotationParser
import com.heytap.nearx.tangramconfig.api.ConfigParser
import com.heytap.nearx.tangramconfig.api.FileService
import com.heytap.nearx.tangramconfig.api.IConfigParserRegister
import com.heytap.nearx.tangramconfig.impl.FileServiceImpl
import com.heytap.nearx.tangramconfig.util.configError
import com.heytap.nearx.tangramconfig.util.validateServiceInterface

import java.lang.annotation.Annotation
import java.lang.reflect.InvocationHandler
import java.lang.reflect.Method
import java.lang.reflect.Proxy
import java.lang.reflect.Type
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

/**
 * @Description proxy factory for service interface
 */
internal class ProxyManager constructor(private val cloudConfigCtrl: TangramConfigCtrl) : ConfigParser,
    IConfigParserRegister {

    private val serviceMethodCache: ConcurrentHashMap<Method, ServiceMethod<Any>> = ConcurrentHashMap()

    private val parameterAnnotationHandlers: CopyOnWriteArrayList<AnnotationParser> = CopyOnWriteArrayList()

    private val configParserMap: ConcurrentHashMap<Class<*>, ConfigParser> = ConcurrentHashMap()

    /**
     * Synchronized so that two threads hitting the same method for the first time cannot both
     * parse it; every lookup still takes the lock.
     */
    @Synchronized
    private fun loadServiceMethod(method: Method): ServiceMethod<*> {
        var service = serviceMethodCache[method]
        if (service == null) {
            service = ServiceMethod.parseAnnotations(cloudConfigCtrl, method)
            serviceMethodCache[method] = service
        }
        return service
    }

    fun clear() {
        serviceMethodCache.clear()
        parameterAnnotationHandlers.clear()
        configParserMap.clear()
    }

    private val configServiceCache = ConcurrentHashMap<Class<*>, Pair<String, Int>>()
    /**
     * Cached results never expire, so a parser registered after a class's first lookup is ignored
     * for that class. registerConfigInfo writes to the same cache, so an explicit registration
     * takes priority over any parser.
     */
    override fun configInfo(service: Class<*>): Pair<String, Int> {
        return if (configServiceCache.containsKey(service)) {
            configServiceCache[service]!!
        } else {
            val configParser = configParserMap[service] ?: ConfigParser.DEFAULT
            val info = configParser.configInfo(service)
            configServiceCache[service] = info
            info
        }
    }

    internal val fileService: FileServiceImpl by lazy {
        FileServiceImpl(cloudConfigCtrl, cloudConfigCtrl.logger)
    }

    /**
     *
     * 服务提供者接口的动态代理类实现，根据一系列通过注解识别受支持的接口方法获取相应的数据……
     *
     */
    internal fun <T> newProxy(service: Class<T>, configId: String? = null, requestVersion: Int = 1): T {
        validateServiceInterface(service)
        // Any interface that extends FileService gets the single lazily created FileServiceImpl
        // instead of a proxy, through an unchecked cast to T.
        if (FileService::class.java.isAssignableFrom(service)) {
            return fileService as T
        } else {
            return Proxy.newProxyInstance(
                service.classLoader, arrayOf<Class<*>>(service),
                object : InvocationHandler {
                    private val emptyArgs = arrayOf<Any>()

                    override fun invoke(proxy: Any, method: Method, args: Array<Any>?): Any? {
                        // If the method is a method from Object then defer to normal invocation.
                        if (method.declaringClass == Any::class.java) {
                            // Object methods such as toString and equals run against this handler
                            // object, not against the proxy.
                            return method.invoke(this, *(args ?: emptyArgs))
                        }
                        val service = loadServiceMethod(method)
                        // A null args array from the proxy becomes the shared empty array, and the
                        // configId given to newProxy is passed on every call.
                        return service.invoke(configId, args ?: emptyArgs)
                    }
                }) as T
        }
    }

    @Suppress("UNCHECKED_CAST")
    fun <H> parseParamsHandler(method: Method, p: Int, parameterTypes: Type, parameterAnnotations: Array<Annotation>, annotation: Annotation): ParameterHandler<H>? {

        // The first registered parser whose isSupport accepts the annotation wins; if none accepts
        // it, the result is null.
        val parseParamAnnotationHandler = parameterAnnotationHandlers.find {
            it.isSupport(annotation)
        }
        return parseParamAnnotationHandler?.parseParamAnnotationHandler(cloudConfigCtrl, method, p, parameterTypes, parameterAnnotations, annotation)
    }

    fun registerAnnotationParser(annotationParser: AnnotationParser) {
        // Duplicates, judged by equals, are skipped so the same parser is not consulted twice.
        if (!parameterAnnotationHandlers.contains(annotationParser)) {
            parameterAnnotationHandlers.add(annotationParser)
        }
    }

    fun registerConfigInfo(service: Class<*>, configId: String, version: Int = 0) {
        // The first registration wins; a repeat only logs a warning and keeps the old pair. A pair
        // already cached by configInfo also blocks it.
        if (!configServiceCache.containsKey(service)) {
            configServiceCache[service] = Pair(configId, version)
        } else {
            cloudConfigCtrl.logger.w("ProxyManager", "you have already registered $service, ${configServiceCache[service]}")
        }
    }

    override fun registerConfigParser(parser: ConfigParser?, apiEnv: Env, logger: Logger, vararg clazz: Class<*>) {
        // Inside apply, configInfo resolves to the custom parser's own method, not this class's
        // cached one. Any class whose id is null or empty is reported through configError.
        parser?.apply {
            clazz.forEach {
                val info = configInfo(it)
                if (info.first.isNullOrEmpty()) {
                    configError("custom configParser ${it.name} configCode must not be null or empty !!!", apiEnv, logger)
                }
            }
        }
        // Classes that already have a parser keep it; a null parser registers ConfigParser.DEFAULT
        // for the remaining classes.
        val registerClass = clazz.filter {
            !configParserMap.containsKey(it)
        }
        registerClass.forEach {
            configParserMap[it] = parser ?: ConfigParser.DEFAULT
        }
    }
}
