/*
 * Turns annotated service interfaces into dynamic proxies whose calls read from per-module entity
 * providers, and keeps those modules current through a DataSourceManager. Construction starts
 * validation of the local configs; its callback creates a provider for each module it reports,
 * settles the initialization state, then checks for updates. Proxy calls go through
 * loadServiceMethod, which parses and caches one ServiceMethod per Method. load and observable
 * return cached Observables that onConfigItemLoaded fires when a module's data changes. The
 * Builder reuses a live instance kept in ccMap for the same ApkBuildInfo: it rejects differing
 * core settings and merges handlers into that instance.
 */
package com.heytap.baselib.cloudctrl

import android.content.Context
import android.content.SharedPreferences

import com.heytap.baselib.cloudctrl.api.EntityAdapter
import com.heytap.baselib.cloudctrl.api.EntityConverter
import com.heytap.baselib.cloudctrl.api.EntityProvider
import com.heytap.baselib.cloudctrl.api.ExceptionHandler
import com.heytap.baselib.cloudctrl.api.ModuleParser
import com.heytap.baselib.cloudctrl.api.ModuleParserFactory
import com.heytap.baselib.cloudctrl.api.StatisticHandler
import com.heytap.baselib.cloudctrl.bean.CoreEntity
import com.heytap.baselib.cloudctrl.bean.MethodData
import com.heytap.baselib.cloudctrl.bean.UpdateConfigItem
import com.heytap.baselib.cloudctrl.database.AreaCode
import com.heytap.baselib.cloudctrl.database.DataSourceManager
import com.heytap.baselib.cloudctrl.database.ICloudConfigCtrl
import com.heytap.baselib.cloudctrl.database.cloudConfigUrl
import com.heytap.baselib.cloudctrl.database.genMD5
import com.heytap.baselib.cloudctrl.device.ApkBuildInfo
import com.heytap.baselib.cloudctrl.device.DeviceInfo
import com.heytap.baselib.cloudctrl.device.MatchConditions
import com.heytap.baselib.cloudctrl.impl.EntitiesAdapterImpl
import com.heytap.baselib.cloudctrl.impl.EntityConverterImpl
import com.heytap.baselib.cloudctrl.impl.EntityFileProvider
import com.heytap.baselib.cloudctrl.impl.FileServiceImpl
import com.heytap.baselib.cloudctrl.observable.Observable
import com.heytap.baselib.cloudctrl.observable.OnSubscribe
import com.heytap.baselib.cloudctrl.util.ProcessProperties
import com.heytap.baselib.cloudctrl.util.md5
import com.heytap.baselib.cloudctrl.util.validateServiceInterface
import com.heytap.baselib.net.ICloudHttpClient
import com.heytap.common.LogLevel
import com.heytap.common.Logger

import java.io.File
import java.lang.ref.WeakReference
import java.lang.reflect.InvocationHandler
import java.lang.reflect.Method
import java.lang.reflect.Proxy
import java.lang.reflect.Type
import java.util.Objects
import java.util.concurrent.ConcurrentHashMap

/**
 * DEV and TEST count as debug; build uses this to pick the config URL, and apiEnv uses it to raise
 * the log level to verbose.
 */
fun Env.isDebug(): Boolean = when (this) {
    Env.DEV, Env.TEST -> true
    else -> false
}

/**
 * The constructor is private, so instances come from Builder.build. Properties initialize in
 * declaration order, so dataSourceManager already exists when the init block below uses it, and it
 * receives this instance while construction is still in progress.
 */
class CloudConfigCtrl private constructor(
    private val context: Context,
    private val apiEnv: Env,
    private val logger: Logger,
    private val statisticHandler: MutableList<StatisticHandler>,
    private val statisticRatio: Int,
    private val exceptionHandler: MutableList<ExceptionHandler>,
    private val httpClient: ICloudHttpClient,
    private val providerFactory: EntityProvider.Factory<*>,
    private val entityConverterFactory: EntityConverter.Factory,
    private val adapterFactories: List<EntityAdapter.Factory>,
    private val defaultModule: List<Class<*>>,
    private val moduleParserFactory: ModuleParserFactory,
    private val productId: Long,
    configRootDir: String,
    configUpdateUrl: String,
    conditions: MatchConditions
) : ICloudConfigCtrl, CCfit {
    companion object {
        /**
         * Gateway throttle of 90 000 ms, used by notifyProductUpdated and compared against
         * lastCheckUpdateTime.
         */
        const val MIN_REQUEST_INTERVAL_GATEWAY = 90 * 1000
        /**
         * Throttle of 120 000 ms for checkUpdate; the same lastCheckUpdateTime feeds both
         * throttles.
         */
        const val MIN_UPDATE_INTERVAL = 2 * 60 * 1000

        /**
         * Keyed by the ApkBuildInfo that build stamps with the product id; weak references let an
         * instance be garbage-collected, after which build creates a new one.
         */
        internal val ccMap by lazy { mutableMapOf<ApkBuildInfo, WeakReference<CloudConfigCtrl>>() }
    }

    /**
     * module cache
     */
    private val moduleServiceCache =
        ConcurrentHashMap<Class<*>, Pair<Long/*module id*/, Int/* version */>>()
    /**
     * Holds one parsed ServiceMethod per interface method, filled under the lock of
     * loadServiceMethod and emptied by destroy.
     */
    private val serviceMethodCache = ConcurrentHashMap<Method, ServiceMethod<Any>>()
    /**
     * Maps a module id to its provider; newEntityProvider fills it, and its keys also form part of
     * the id list innerForceUpdate sends.
     */
    private val modulesCache = ConcurrentHashMap<Long/* module id */, EntityProvider<*>>()
    /**
     * Must be declared before the init block, which calls it as soon as construction runs.
     */
    private val dataSourceManager: DataSourceManager = DataSourceManager.create(
        this,
        productId,
        statisticRatio,
        configUpdateUrl,
        conditions
    )

    /**
     * Combines the product id with a hash of the match conditions, so a different product or
     * different conditions get a separate SharedPreferences file; for productId 5 it is md5 of
     * "5_" followed by that hash.
     */
    private val prefix = md5("${productId}_${genMD5(conditions)}")

    /**
     * Listeners are run and then cleared by onInitialized(false); addOnInitialized fills the list.
     */
    private val onInitializeListener = mutableListOf<() -> Unit>()

    /**
     * Volatile so that hasInited on any thread sees the latest value; it starts true and either
     * onInitialized variant sets it false.
     */
    @Volatile
    private var isInitializing: Boolean = true
    private val ccSpConfig: SharedPreferences by lazy {
        context.getSharedPreferences(
            "${prefix}@cloudctrl_product",
            Context.MODE_PRIVATE
        )
    }
    /**
     * Created on first use, which can be the file-change callback that newEntityProvider registers
     * for file providers.
     */
    private val fileService: FileServiceImpl by lazy { FileServiceImpl(this) }
    private val configDir: File by lazy {
        // An empty configRootDir falls back to a private dir named from the hash of the process
        // name, giving each process its own directory. mkdirs also creates missing parent folders.
        val configDir = if (configRootDir.isNotEmpty()) {
            File(configRootDir)
        } else {
            val pn = ProcessProperties.getProcessName(context) ?: ""
            context.getDir("${md5(pn)}_cloud_temp", Context.MODE_PRIVATE)
        }
        if (!configDir.exists()) {
            configDir.mkdirs()
        }
        configDir
    }
    /**
     * One Observable per service class created by load; an entry is removed after
     * onConfigItemLoaded fires it, so the next load creates a fresh one.
     */
    private val serviceObservableMap = ConcurrentHashMap<Class<*>, Observable<*>>()
    /**
     * One Observable per MethodData created by observable; an entry is removed when its invoke in
     * onConfigItemLoaded returns false.
     */
    private val methodObservableMap = ConcurrentHashMap<MethodData, Observable<*>>()

    init {
        // The callback receives module id to version pairs, builds providers for them, and settles
        // the initialization state before asking for an update; that update request is still
        // subject to the two-minute throttle.
        dataSourceManager.validateLocalConfigsAsync(context) {
            onModuleInitialized(it)
            checkUpdate()
        }
    }

    /**
     * Collects settings. build either returns the live instance already registered for the same
     * ApkBuildInfo or constructs a new one.
     */
    class Builder {
        private var apiEnv: Env = Env.RELEASE
        private var logLevel = LogLevel.LEVEL_WARNING
        private var logHooker: Logger.ILogHook? = null
        private var areaCode = AreaCode.CN
        private var configUpdateUrl: String = ""
        private var productId: Long = -1L
        private var configDir: String = ""
        private var statisticRatio: Int = 1
        private var statisticHandler: StatisticHandler? = null
        private var exceptionHandler: ExceptionHandler? = null
        private var moduleParser: ModuleParser = ModuleParser.DEFAULT

        private var defaultModule: Array<out Class<*>>? = null
        private var dataProviderFactory: EntityProvider.Factory<*> = EntityProvider.DEFALUT
        private var entityConverterFactory: EntityConverter.Factory = EntityConverterImpl.DEFAULT
        private var entityAdaptFactories: List<EntityAdapter.Factory> = mutableListOf()
        private var apkBuildInfo = ApkBuildInfo()
        private var httpClient: ICloudHttpClient = ICloudHttpClient.DEFAULT

        init {
            // The property is typed as a read-only List, so += builds a new list; this default
            // factory is therefore always first, ahead of any added later through
            // addAdapterFactory.
            entityAdaptFactories += EntitiesAdapterImpl.FACTORY
        }

        /**
         * The region is trimmed and upper-cased (" cn " becomes "CN") and adg is reduced modulo
         * 100000 (1234567 becomes 34567); the other values are passed by position.
         */
        private fun buildCustomParams(info: ApkBuildInfo, context: Context): MatchConditions {
            val deviceInfo = DeviceInfo(context)
            return MatchConditions(
                ProcessProperties.getProcessName(context) ?: "",
                info.region.trim().toUpperCase(),
                deviceInfo.packageName, deviceInfo.versionCode,
                info.buildNo, info.channelId, null,
                0, deviceInfo.romVersion, null,
                info.adg %100000, info.customParams
            )
        }


        /**
         * set http client
         */
        fun setHttpClient(client: ICloudHttpClient) = apply { this.httpClient = client }

        /**
         * set api environment
         */
        fun apiEnv(env: Env) = apply {
            apiEnv = env
            // A later call to logLevel still overrides this verbose level, because it simply
            // reassigns the field.
            if (env.isDebug()) logLevel(LogLevel.LEVEL_VERBOSE)
        }

        /**
         * set cloud control config buildParams
         */
        fun setBuildInfo(params: ApkBuildInfo) = apply { this.apkBuildInfo = params }

        /**
         * @param productId product id, must not be negative when [build] is called
         */
        fun productId(productId: Long) = apply { this.productId = productId }

        /**
         * customized config url, default url depends on [apiEnv] and [areaCode]
         */
        fun configUpdateUrl(url: String) = apply { this.configUpdateUrl = url }

        /**
         * default save configure dir [context.getDir]
         */
        fun configDir(dir: String) = apply { this.configDir = dir }

        /**
         * default area code is [AreaCode.CN]
         */
        fun areaCode(areaCode: AreaCode) = apply { this.areaCode = areaCode }

        /**
         * default log level is [LogLevel.LEVEL_WARNING]
         */
        fun logLevel(logLevel: LogLevel) = apply { this.logLevel = logLevel }

        /**
         * give you log print
         */
        fun logHook(hook: Logger.ILogHook) = apply { this.logHooker = hook }

        /**
         * if you want inject your development configs,use this
         * or simply call [apiEnv] with [Env.TEST]
         */
        fun debug() = apiEnv(Env.TEST)

        @JvmOverloads
        fun statisticHandler(statisticHandler: StatisticHandler, ratio: Int = 1) = apply {
            this.statisticHandler = statisticHandler
            // Clamps the ratio into 1..100, so 0 becomes 1 and 250 becomes 100; only one handler
            // is kept, and a later call replaces it.
            this.statisticRatio = minOf(maxOf(1, ratio), 100)
        }

        @JvmOverloads
        fun statisticHandler(
            statisticHandler: com.heytap.baselib.cloudctrl.interface_.StatisticHandler,
            ratio: Int = 1
        ) = apply {
            // Assigns to the same field as the overload above, so whichever overload is called
            // last wins.
            this.statisticHandler = statisticHandler
            this.statisticRatio = minOf(maxOf(1, ratio), 100)
        }

        fun exceptionHandler(exceptionHandler: ExceptionHandler) = apply {
            this.exceptionHandler = exceptionHandler
        }

        fun exceptionHandler(exceptionHandler: com.heytap.baselib.cloudctrl.interface_.ExceptionHandler) = apply {
            this.exceptionHandler = exceptionHandler
        }

        @JvmOverloads
        fun defaultConfigs(vararg clazz: Class<*>, moduleParser: ModuleParser? = null) = apply {
            // A null parser keeps the current one; moduleParser is only ever changed here or in
            // defaultModule, and both set defaultModule first.
            this.defaultModule = clazz
            if (moduleParser != null) {
                this.moduleParser = moduleParser
            }
        }

        @JvmOverloads
        fun defaultModule(
            vararg clazz: Class<*>,
            moduleParser: com.heytap.baselib.cloudctrl.interface_.ModuleParser? = null
        ) = apply {
            this.defaultModule = clazz
            if (moduleParser != null) {
                this.moduleParser = moduleParser
            }
        }

        fun entityProviderFactory(factory: EntityProvider.Factory<*>) = apply {
            Objects.requireNonNull(
                factory,
                "ensure you have set correct entityProvider.Factory"
            )
            this.dataProviderFactory = factory
        }

        fun convertFactory(factory: EntityConverter.Factory) = apply {
            this.entityConverterFactory = factory
        }

        /**
         * Appends after the built-in factory, so nextEntityAdapter tries the built-in factory
         * before this one.
         */
        fun addAdapterFactory(factory: EntityAdapter.Factory) = apply {
            this.entityAdaptFactories += factory
        }

        /**
         * build a instance for cloud ctrl
         */
        fun build(context: Context): CloudConfigCtrl {
            // The default of -1 makes build fail until productId has been set.
            if (productId < 0)
                throw IllegalArgumentException("ensure you have set correct product id before use configs!")
            // An empty URL is replaced by the debug or release URL for the chosen area code.
            if (configUpdateUrl.isEmpty()) {
                configUpdateUrl =
                    cloudConfigUrl(apiEnv.isDebug(), areaCode)
            }

            // Writes the product id into the ApkBuildInfo object given to setBuildInfo, before
            // that object is used as the ccMap key.
            apkBuildInfo.apply { productId = this@Builder.productId }
            // Inside this block, unqualified names such as apiEnv and httpClient refer to the
            // existing instance, and this@Builder names the builder; kotlin.error throws
            // IllegalStateException on any mismatch.
            ccMap[apkBuildInfo]?.get()?.apply {
                if (apiEnv != this@Builder.apiEnv) {
                    kotlin.error("you have set different apiEnv with same cloudInstance[${this@Builder.productId}], " +
                            "current env is ${this.apiEnv}")
                }
                if (httpClient != this@Builder.httpClient) {
                    kotlin.error(
                        "you have set different httpClient with same cloudInstance[${this@Builder.productId}], " +
                                "current httpClient is $httpClient"
                    )
                }
                if (providerFactory != this@Builder.dataProviderFactory) {
                    kotlin.error(
                        "you have set different dataProviderFactory with same cloudInstance[${this@Builder.productId}].."
                    )
                }
                if (entityConverterFactory != this@Builder.entityConverterFactory) {
                    kotlin.error(
                        "you have set different entityConverterFactory with same cloudInstance[${this@Builder.productId}].."
                    )
                }

                // List equality compares the elements and their order, so adding a different set
                // of factories, or the same set in another order, fails here.
                if (adapterFactories != this@Builder.entityAdaptFactories) {
                    kotlin.error(
                        "you have set different entityAdaptFactories with same cloudInstance[${this@Builder.productId}].."
                    )
                }

                // A hook given to this builder replaces the existing logger's hook.
                logHooker?.let { hook -> logger.setLogHook(hook) }
                this@Builder.statisticHandler?.let {
                    // Handlers are merged by equality, so building the same handler twice
                    // registers it only once.
                    if (!statisticHandler.contains(it))
                        statisticHandler.add(it)
                }

                this@Builder.exceptionHandler?.let {
                    if (!exceptionHandler.contains(it)) {
                        exceptionHandler.add(it)
                    }
                }

                // A custom parser given to this builder is registered on the existing instance's
                // factory for this builder's default classes.
                if (moduleParser != ModuleParser.DEFAULT) {
                    this@Builder.defaultModule?.let {
                        if (it.isNotEmpty()) {
                            moduleParserFactory.registerModuleParser(
                                moduleParser,
                                *it
                            )
                        }
                    }
                }

                this@Builder.defaultModule?.forEach {
                    // Each default class's module id is preloaded through databaseMd5 on the
                    // existing instance.
                    preloadIfConfigUseless(moduleParserFactory.moduleInfo(it).first)
                }
                // The existing instance is returned as it is; this builder's log level, configDir,
                // URL, area code and statistic ratio are not applied to it.
                return this
            }

            return CloudConfigCtrl(
                context.applicationContext,
                apiEnv,
                Logger(logLevel, "TapHttp.CloudConfig").apply {
                    logHooker?.let { setLogHook(it) }
                },
                statisticHandler?.let { mutableListOf(it) } ?: mutableListOf(),
                statisticRatio,
                exceptionHandler?.let { mutableListOf(it) } ?: mutableListOf(),
                httpClient,
                dataProviderFactory, entityConverterFactory, entityAdaptFactories,
                defaultModule?.toMutableList() ?: mutableListOf(),
                ModuleParserFactory().apply {
                    if (moduleParser != ModuleParser.DEFAULT) {
                        // Safe to force-unwrap: moduleParser differs from DEFAULT only after
                        // defaultConfigs or defaultModule, and both of those set defaultModule.
                        registerModuleParser(moduleParser, *defaultModule!!)
                    }
                }, productId, configDir, configUpdateUrl,
                buildCustomParams( apkBuildInfo, context)
            ).apply {
                // Registers the new instance weakly, so a later build with the same ApkBuildInfo
                // returns it while it is still reachable.
                ccMap[apkBuildInfo] = WeakReference(this)
            }
        }

    }

    override fun debuggable(): Boolean = apiEnv.isDebug()

    override fun spConfig(): SharedPreferences = ccSpConfig

    fun fileService() = fileService

    override fun rootDir() = configDir

    /**
     * With no default modules, onInitialized() runs the listeners; finish then stays true over the
     * empty loop, so onInitialized(true) also runs. With default modules, the true flag only
     * clears isInitializing and does not run the listeners.
     */
    private fun checkIfInitialized() {
        if (defaultModule.isEmpty()) {
            onInitialized()
        }

        var finish = true
        defaultModule.forEach {
            // The infix and is not short-circuiting, so isModuleInitialized runs for every class
            // even after one of them returns false.
            finish = finish and isModuleInitialized(it)
        }

        if (finish) {
            onInitialized(true)
        }
    }

    private fun print(any: Any?, tag: String = "CloudConfig") {
        logger.d("$tag($productId)", any.toString())
    }

    /**
     * Logs at warning level; a call that passes two strings, as in the throttle checks, resolves
     * to this overload rather than the error-level one below.
     */
    private fun error(any: Any, tag: String = "CloudConfig") {
        logger.w("$tag($productId)", any.toString())
    }

    private fun error(any: String) {
        logger.e("CloudConfig($productId)", any)
    }

    /**
     * Starts at 0, so the first check always passes both throttles; only a successful
     * innerForceUpdate sets it.
     */
    private var lastCheckUpdateTime = 0L

    /**
     * By default, asks for the default modules that have no provider yet plus every cached module.
     * With default ids 1 and 2 and a cache of {2, 3}, this gives [1] + [2, 3] = [1, 2, 3].
     */
    private fun innerForceUpdate(
        ids: List<Long> = defaultModule.map { moduleInfo(it).run { first } }.filter {
            !modulesCache.containsKey(it)
        } + modulesCache.keys.toList()
    ) = dataSourceManager.checkUpdate(context, ids).apply {
        // Only a true result from the manager refreshes the timestamp, so a failed check does not
        // start the throttle.
        if (this) {
            lastCheckUpdateTime = System.currentTimeMillis()
        }
    }

    /**
     * newEntityProvider is called without recreate, so a module that is already cached keeps its
     * provider; after that the initialization state is re-evaluated.
     */
    private fun onModuleInitialized(map: Map<Long, Int>) {
        if (!map.isNullOrEmpty()) {
            map.forEach { (moduleId, version) ->
                newEntityProvider(moduleId, version)
                print("on module [$moduleId -> $version] initialized..", "init")
            }
        }
        checkIfInitialized()
    }

    /**
     * 最小的更新间隔时间，（非网关判断）如果在这个时间段内自己调用了[checkUpdate]非网关接口则不会进行更新处理，
     * 非即时性项目建议不要轻易将时间改小
     */
    private fun isMinCheckUpdateInterval(): Boolean {
        // The difference must be strictly greater than the interval: a check at exactly last +
        // 120000 ms is still rejected.
        return if (System.currentTimeMillis() - lastCheckUpdateTime > MIN_UPDATE_INTERVAL) {
            true
        } else {
            error("you has already checkedUpdated in last 2 minutes [User version checker]", "Update($productId)")
            false
        }
    }

    /**
     * 针对网关的版本号更新，如果仍在检查间隔内则不会下发检查更新
     */
    private fun isMinGatewayRequestInterval(): Boolean {
        // The same comparison with 90000 ms, so a gateway notice 60 s after the last successful
        // check is dropped.
        return if (System.currentTimeMillis() - lastCheckUpdateTime > MIN_REQUEST_INTERVAL_GATEWAY) {
            true
        } else {
            error("you has already requested in last 90 seconds [Gateway version checker]", "Update($productId)")
            false
        }
    }

    /**
     * Synchronized so concurrent first calls parse a method only once; after that, a cache hit
     * returns without parsing.
     */
    @Synchronized
    private fun loadServiceMethod(method: Method): ServiceMethod<*> {
        var result: ServiceMethod<Any>? = serviceMethodCache[method]
        if (result != null) return result
        result = ServiceMethod.parseAnnotations(this, method)
        serviceMethodCache[method] = result!!

        return result
    }

    @Suppress("UNCHECKED_CAST")
    private fun <T> newProxy(clazz: Class<T>): T {
        return Proxy.newProxyInstance(
            clazz.classLoader, arrayOf(clazz),
            object : InvocationHandler {
                private val emptyArgs: Array<Any?> = arrayOf()
                override fun invoke(proxy: Any, method: Method, args: Array<out Any?>?): Any? {
                    return if (method.declaringClass == Any::class.java) {
                        method.invoke(this, *(args ?: emptyArgs))
                    } else {
                        loadServiceMethod(method).invoke((args ?: emptyArgs) as Array<Any>)
                    }
                }
            }) as T
    }

    private fun nextEntityAdapter(
        skipPast: EntityAdapter.Factory?,
        returnType: Type,
        annotations: Array<Annotation>
    ): EntityAdapter<*, *> {
        Objects.requireNonNull(returnType, "returnType == null")
        Objects.requireNonNull(annotations, "annotations == null")

        // indexOf returns -1 when skipPast is null or absent, so the search starts at 0; if
        // skipPast is at index 1, it starts at 2.
        val start: Int = adapterFactories.indexOf(skipPast) + 1
        val itSize: Int = adapterFactories.size
        for (i in start until itSize) {
            val adapter =
                adapterFactories[i].get(returnType, annotations, this)
            // The first factory that returns a non-null adapter wins.
            if (adapter != null) {
                return adapter
            }
        }

        // When no factory matches, the IllegalArgumentException lists the skipped and the tried
        // factory classes.
        val builder = StringBuilder("Could not locate call adapter for ").append(returnType)
            .append(".\n")
        if (skipPast != null) {
            builder.append("  Skipped:")

            for (i in 0 until start) {
                builder.append("\n   * ").append(
                    adapterFactories[i].javaClass.name
                )
            }
            builder.append('\n')
        }
        builder.append("  Tried:")
        val itSize1: Int = adapterFactories.size
        for (i in start until itSize1) {
            builder
                .append("\n   * ")
                .append(adapterFactories[i].javaClass.name)
        }
        throw IllegalArgumentException(builder.toString())
    }

    override fun recordCustomEvent(
        context: Context,
        categoryId: String,
        eventId: String,
        map: Map<String, String>
    ) {
        // Forwards the event to every registered statistic handler with a fixed numeric code.
        statisticHandler.forEach {
            it.recordCustomEvent(context, 20246, categoryId, eventId, map)
        }
    }

    override fun httpClient() = httpClient

    override fun logger() = logger

    @Synchronized
    override fun addOnInitialized(action: () -> Unit) {
        // Duplicate actions, by equality, are ignored; an action added after initialization runs
        // only if onInitialized() is called again.
        if (!onInitializeListener.contains(action))
            onInitializeListener.add(action)
    }

    override fun onUnexpectedException(msg: String, throwable: Throwable) {
        exceptionHandler.forEach {
            it.onUnexpectedException(msg, throwable)
        }
    }

    @Synchronized
    override fun onInitialized() {
        onInitialized(false)
    }

    @Synchronized
    private fun onInitialized(resetFlag: Boolean) {
        isInitializing = false
        if (resetFlag) return

        onInitializeListener.forEach {
            it.invoke()
        }
        onInitializeListener.clear()
    }

    /**
     * Clears the caches and shuts down the data source; the ccMap entry is left in place, so build
     * can return this instance until it is collected.
     */
    fun destroy() {
        moduleServiceCache.clear()
        modulesCache.clear()
        serviceMethodCache.clear()
        serviceObservableMap.clear()
        methodObservableMap.clear()
        dataSourceManager.destroy()
    }

    /**
     * Memoizes the parser's (module id, version) pair for each service class.
     */
    internal fun moduleInfo(service: Class<*>) = moduleServiceCache.let {
        it[service]
            ?: moduleParserFactory.moduleInfo(service).also { info ->
                it[service] = info
            }
    }

    fun registerModuleParser(parser: ModuleParser? = null, vararg clazz: Class<*>) {
        // A null or default parser is ignored.
        if (parser != null && parser != ModuleParser.DEFAULT) {
            moduleParserFactory.registerModuleParser(parser, *clazz)
        }
    }

    override fun checkUpdate(): Boolean {
        // Returns whether the throttle allowed a check, not whether the update itself succeeded.
        return isMinCheckUpdateInterval().apply {
            if (this) {
                innerForceUpdate()
            }
        }
    }

    override fun hasInited(): Boolean = !isInitializing

    fun conditions() = dataSourceManager.matchConditionsMap()


    override fun <T> create(service: Class<T>): T {
        // Validates the interface, then returns a new proxy on every call.
        validateServiceInterface(service)
        return newProxy(service)
    }

    override fun <T> load(service: Class<T>): Observable<T> {
        // Keeps one Observable per service. On subscribe it emits a fresh proxy if the module is
        // ready; otherwise it calls databaseMd5 for the module, and the emission comes later from
        // onConfigItemLoaded.
        if (serviceObservableMap[service] == null) {
            serviceObservableMap[service] = Observable.create(object : OnSubscribe<T>() {
                override fun call(subscriber: (T) -> Unit) {
                    if (isModuleInitialized(service)) {
                        subscriber.invoke(newProxy(service))
                    } else {
                        dataSourceManager.databaseMd5(context, moduleInfo(service).first)
                    }
                }
            })
        }
        @Suppress("UNCHECKED_CAST")
        return serviceObservableMap[service] as Observable<T>
    }

    /**
     * Returns false when no provider is cached for the service's module.
     */
    fun isModuleInitialized(service: Class<*>) =
        modulesCache[moduleInfo(service).run {
            first
        }]?.hasInit() ?: false


    internal fun newEntityProvider(
        moduleId: Long,
        version: Int,
        recreate: Boolean = false
    ): EntityProvider<*>? {
        // Returns the cached provider unless recreate is set; a new provider replaces the cache
        // entry, and a file provider has its file changes forwarded to fileService.
        return if (recreate || !modulesCache.containsKey(moduleId)) {
            providerFactory.newEntityProvider(
                context, spConfig(), rootDir().absolutePath, moduleId, version,
                dataSourceManager.databaseMd5(context, moduleId)
            ).also {
                modulesCache[moduleId] = it
                if (it is EntityFileProvider) {
                    it.observeFileChanged { id, file ->
                        fileService.onFileConfigChanged(id, file)
                    }
                }
            }
        } else {
            modulesCache[moduleId]
        }
    }

    /**
     * 匹配条件维度变化后重新检查更新
     */
    @Synchronized
    fun notifyConditionDimenChanged(region: Int) {
        // Applies the new region dimension, then requests an update, which is still subject to the
        // two-minute throttle.
        dataSourceManager.changeConditions(region)
        checkUpdate()
    }


    @Synchronized
    fun notifyProductUpdated(productVersion: Int) {
        print("notify Update :productId $productId, new version $productVersion")
        // The gateway path uses only the 90-second throttle, not the two-minute one.
        if (!isMinGatewayRequestInterval()) {
            return
        }
        // A strictly newer version is required: with a stored version of 3, a pushed version of 3
        // does nothing and 4 forces an update.
        if (productVersion > dataSourceManager.productVersion()) {
            innerForceUpdate()
        }
    }

    /**
     * A single entry from product id to stored version, such as "5" to "3", which is also logged.
     */
    fun productVersion(): Map<String, String> =
        mapOf(
            productId.toString() to dataSourceManager.productVersion().toString()
        ).apply { print("current version is $this") }


    fun preloadIfConfigUseless(moduleId: Long) {
        dataSourceManager.databaseMd5(context, moduleId)
    }

    /**
     * 根据实体类型和注解获取转换器
     */
    internal fun <T> newEntityConverter(returnType: Type,annotations: Array<Annotation>):
            EntityConverter<CoreEntity, T> = entityConverterFactory.entityConverter(
        returnType, annotations, this
    )


    // 事件通知。
    override fun onConfigItemLoaded(
        configItem: UpdateConfigItem,
        module: Long,
        version: Int,
        configName: String
    ) {
        // For config type 2, the module's provider is rebuilt with recreate set, unless the entry
        // cached under configItem.id is already an EntityFileProvider.
        if (configItem.configType == 2) {
          if (modulesCache[configItem.id] !is EntityFileProvider) newEntityProvider(
                module,
                version,
                true
            )
        }

        // 分发模块事件.
        modulesCache[module]?.onModuleChanged(module, version, configName)

        // services
        serviceObservableMap.forEach {
            // Each pending observable for this module receives a fresh proxy and is then removed;
            // removing entries while iterating a ConcurrentHashMap is allowed.
            if (moduleInfo(it.key).first == module) {
                @Suppress("UNCHECKED_CAST")
                (it.value as Observable<Any>).invoke(newProxy(it.key))
                serviceObservableMap.remove(it.key)
            }
        }

        // entitys
        methodObservableMap.forEach {
            if (module == it.key.moduleId) {
                @Suppress("UNCHECKED_CAST")
                if (!(it.value as Observable<Any>).invoke("")) {
                    methodObservableMap.remove(it.key)
                }
            }
        }
    }

    /**
     * Starts the adapter search from the first factory.
     */
    fun entityAdapter(returnType: Type, annotations: Array<Annotation>) =
        nextEntityAdapter(null, returnType, annotations)


    internal fun observable(md: MethodData): Observable<*> {
        // Keeps one Observable per MethodData. On subscribe it emits an empty string only when the
        // module's provider exists and has finished initializing; otherwise it waits for
        // onConfigItemLoaded.
        if (methodObservableMap[md] == null) {
            methodObservableMap[md] = Observable.create(object : OnSubscribe<Any?>() {
                override fun call(subscriber: (Any?) -> Unit) {
                    modulesCache[md.moduleId]?.let {
                        if (it.hasInit()) {
                            subscriber("")
                        }
                    }
                }
            })
        }

        return methodObservableMap[md]!!
    }

}
