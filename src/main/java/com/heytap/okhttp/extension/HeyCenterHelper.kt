/*
 * Builds a HeyCenter from a HeyConfig and wires optional networking features into it and into an
 * OkHttpClient builder. build registers shared services and device info, and opens per-process
 * preferences and the HttpDns database. It then adds statistics, IPv6 switching, tracing, HttpDns
 * and QUIC when each is enabled, and hands the rest to the thread pool. On that pool
 * getCloudConfig creates the cloud-config controller, and the switcher, trace store, detector,
 * retry and GSLB parts are attached to it, so they become available only after build has returned.
 * The controller and HeyCenter exchange the TAP-APP-CONF-VER header in both directions to keep
 * config versions in step.
 */
package com.heytap.okhttp.extension

import android.content.Context
import app.http3.Http3ConnectionPool
import com.heytap.common.LogLevel
import com.heytap.common.Logger
import com.heytap.common.iinterface.HttpDns
import com.heytap.common.iinterface.IApkInfo
import com.heytap.common.iinterface.IDevice
import com.heytap.common.iinterface.IReqHeaderChain
import com.heytap.common.iinterface.IRequestHandler
import com.heytap.common.iinterface.IRspHeaderChain
import com.heytap.common.iinterface.IUnexpectedCallback
import com.heytap.common.iinterface.IUrlParse
import com.heytap.common.iinterface.setDefaultUserAgent
import com.heytap.common.iinterface.setUnexpectedCallback
import com.heytap.common.manager.ApkInfo
import com.heytap.common.manager.DeviceInfo
import com.heytap.common.manager.ProcessProperties
import com.heytap.common.util.default
import com.heytap.httpdns.HttpDnsCore
import com.heytap.httpdns.HttpDnsDao
import com.heytap.httpdns.env.ApiEnv
import com.heytap.httpdns.env.EnvironmentVariant
import com.heytap.httpdns.env.HttpDnsConfig
import com.heytap.httpdns.env.isDebug
import com.heytap.ipswitcher.IPSwitcher
import com.heytap.ipswitcher.config.HostService
import com.heytap.nearx.cloudconfig.CloudConfigCtrl
import com.heytap.nearx.cloudconfig.DynamicAreaHost
import com.heytap.nearx.cloudconfig.Env
import com.heytap.nearx.cloudconfig.api.ConfigParser
import com.heytap.nearx.cloudconfig.api.ExceptionHandler
import com.heytap.nearx.cloudconfig.api.StatisticHandler
import com.heytap.nearx.cloudconfig.device.ApkBuildInfo
import com.heytap.nearx.http.detector.DetectListener
import com.heytap.nearx.http.detector.NetworkDetectorManager
import com.heytap.nearx.net.ICloudHttpClient
import com.heytap.nearx.net.IRequest
import com.heytap.nearx.net.IResponse
import com.heytap.nearx.net.quiche.util.RustLog
import com.heytap.nearx.taphttp.core.HeyCenter
import com.heytap.nearx.taphttp.statitics.HttpStatConfig
import com.heytap.nearx.taphttp.statitics.HttpStatHelper
import com.heytap.nearx.taphttp.statitics.TrackException
import com.heytap.okhttp.TraceSettingCache
import com.heytap.okhttp.extension.gslbconfig.GslbLogicCache
import com.heytap.okhttp.extension.gslbconfig.GslbUpdate
import com.heytap.okhttp.extension.request.OKHttpRequestHandler
import com.heytap.okhttp.extension.retry.RetryLogic
import com.heytap.okhttp.extension.retry.RetryLogicCache
import com.heytap.okhttp.extension.retry.RetryUpdate
import com.heytap.okhttp.extension.util.HttpDetector
import com.heytap.okhttp.extension.util.HttpUrlParse
import com.heytap.okhttp.trace.AppTraceInterceptor
import com.heytap.okhttp.trace.SettingUpdate
import com.heytap.trace.AppTraceImpl
import java.io.IOException
import okhttp3.OkHttpClient
import version.Version

object HeyCenterHelper {
    private const val HTTPDNS = "Httpdns"
    /**
     * Config code the cloud-config parser returns for RetryUpdate in every branch of
     * getCloudConfig.
     */
    private var RETRY_URL = "RetryUrl"
    /**
     * Config code the parser returns for GslbUpdate in every branch of getCloudConfig.
     */
    private var GSLB = "GSLB"


    /**
     * Returns null when the cloud product id is blank. Otherwise it builds a controller with
     * default configs chosen by the IPv6 and trace flags, and installs a response-header handler
     * and a request-header handler that carry the product's config version.
     */
    fun getCloudConfig(heyCenter: HeyCenter, heyConfig: HeyConfig): CloudConfigCtrl? {
        val context = heyCenter.context

        val iPv6Config = heyConfig.iPv6Config
        val appTraceConfig = heyConfig.appTraceConfig
        val statConfig = heyConfig.statConfig
        val apiEnv = heyConfig.apiEnv
        val productId = heyConfig.cloudProductId
        val region = heyConfig.cloudRegion
        val logLevel = heyConfig.logLevel
        val channelId = heyConfig.channelId
        val buildNum = heyConfig.builderNum
        // A blank or whitespace-only product id skips the whole cloud-config setup, so no header
        // handlers are installed either.
        val ctrl = if (productId.isNotBlank()) {
            val builder = getCloudConfigBuilder(
                productId,
                region,
                apiEnv,
                channelId,
                buildNum,
                logLevel,
                heyCenter,
                statConfig
            )
            // The four branches differ only in which update classes are registered. RetryUpdate
            // and GslbUpdate are always present, HostService is added when the IPv6 switcher is
            // on, and SettingUpdate is added when tracing is on.
            if (iPv6Config.useIpv6Switcher && appTraceConfig.enableTrace) {
                builder.defaultConfigs(
                    object : ConfigParser {
                        // Maps each registered update class to its config code paired with -1. A
                        // class not listed here falls to the else branch.
                        override fun configInfo(service: Class<*>): Pair<String, Int> {
                            return when (service) {
                                HostService::class.java -> {
                                    Pair(iPv6Config.ipv6ConfigCode, -1)
                                }
                                SettingUpdate::class.java -> {
                                    Pair(appTraceConfig.traceConfigCode, -1)
                                }
                                RetryUpdate::class.java -> {
                                    Pair(RETRY_URL, -1)
                                }
                                GslbUpdate::class.java -> {
                                    Pair(GSLB, -1)
                                }
                                else -> {
                                    Pair("", -1)
                                }
                            }
                        }
                    },
                    HostService::class.java,
                    SettingUpdate::class.java,
                    RetryUpdate::class.java,
                    GslbUpdate::class.java
                )
            } else if (iPv6Config.useIpv6Switcher) {
                // IPv6 switching without tracing, so SettingUpdate is neither registered nor
                // mapped.
                builder.defaultConfigs(
                    object : ConfigParser {
                        override fun configInfo(service: Class<*>): Pair<String, Int> {
                            return when (service) {
                                HostService::class.java -> {
                                    Pair(iPv6Config.ipv6ConfigCode, -1)
                                }
                                RetryUpdate::class.java -> {
                                    Pair(RETRY_URL, -1)
                                }
                                GslbUpdate::class.java -> {
                                    Pair(GSLB, -1)
                                }
                                else -> {
                                    Pair("", -1)
                                }
                            }
                        }
                    },
                    HostService::class.java,
                    RetryUpdate::class.java,
                    GslbUpdate::class.java
                )
            } else if (appTraceConfig.enableTrace) {
                // Tracing without IPv6 switching, so HostService is neither registered nor mapped.
                builder.defaultConfigs(
                    object : ConfigParser {
                        override fun configInfo(service: Class<*>): Pair<String, Int> {
                            return when (service) {
                                SettingUpdate::class.java -> {
                                    Pair(appTraceConfig.traceConfigCode, -1)
                                }
                                RetryUpdate::class.java -> {
                                    Pair(RETRY_URL, -1)
                                }
                                GslbUpdate::class.java -> {
                                    Pair(GSLB, -1)
                                }

                                else -> {
                                    Pair("", -1)
                                }
                            }
                        }
                    },
                    SettingUpdate::class.java,
                    RetryUpdate::class.java,
                    GslbUpdate::class.java
                )
            } else {
                // Neither feature is on, so only the retry and GSLB configs are registered.
                builder.defaultConfigs(object : ConfigParser {
                    override fun configInfo(service: Class<*>): Pair<String, Int> {
                        return when (service) {
                            RetryUpdate::class.java -> {
                                Pair(RETRY_URL, -1)
                            }
                            GslbUpdate::class.java -> {
                                Pair(GSLB, -1)
                            }
                            else -> {
                                Pair("", -1)
                            }
                        }
                    }
                }, RetryUpdate::class.java, GslbUpdate::class.java)
            }
            // The controller is built with the application context taken from heyCenter.
            builder.build(context)
        } else {
            null
        }
        ctrl?.let { cloudConfigCtrl ->
            heyCenter.addResponseHeaderInterceptors(object : IRspHeaderChain {
                override fun handleRspHeader(
                    url: String,
                    headerGet: (key: String) -> String?
                ) {
                    // The header value is expected as "productId:version". For example, "p1:7"
                    // splits into ["p1", "7"], giving pid "p1" and version 7.
                    headerGet.invoke("TAP-APP-CONF-VER")?.let { str ->
                        val tapAppConfVersion = str.split(":")
                        // A value without a colon splits into a single element and is ignored.
                        if (tapAppConfVersion.size >= 2) {
                            val pid = tapAppConfVersion.first().toString()
                            // A non-numeric version makes toIntOrNull return null, which is then
                            // passed through default() before use.
                            val version = default(tapAppConfVersion[1].toIntOrNull())
                            // Headers naming another product are ignored, so only this product's
                            // controller is told of newer versions.
                            if (pid == productId) {
                                cloudConfigCtrl.notifyProductUpdated(version)
                            }
                        }
                    }
                }
            })
            heyCenter.addRequestHeaderHandle(object : IReqHeaderChain {
                override fun addRequestHeader(url: String): Map<String, String> {
                    // Sends the controller's current product version in the same "first:second"
                    // form that the response handler parses. GSLB-OKHTTP carries the library user
                    // agent.
                    val pair = cloudConfigCtrl.productVersion()
                    val header = default("${pair.first}:${pair.second}")
                    val gslbHeader = Version.userAgent()
                    return mapOf("TAP-APP-CONF-VER" to header, "GSLB-OKHTTP" to gslbHeader)
                }
            })
        }
        return ctrl
    }

    /**
     * Assembles the controller builder with area host, environment, build info, statistics,
     * exception forwarding and an HTTP client. The caller still adds default configs and calls
     * build.
     */
    private fun getCloudConfigBuilder(
        productId: String,
        region: String,
        env: ApiEnv,
        channelId: String,
        buildNum: String,
        logLevel: LogLevel,
        heyCenter: HeyCenter,
        heyStatConfig: HttpStatConfig
    ): CloudConfigCtrl.Builder {
        // The cast relies on IRequestHandler having been registered first. build adds
        // OKHttpRequestHandler before it schedules getCloudConfig on the pool.
        val requestHandler = HeyCenter.getService(IRequestHandler::class.java) as IRequestHandler
        // Adapter that sends the controller's own HTTP requests through the shared request handler
        // service. IOException from doRequest propagates to the controller.
        val httpHandler = object : ICloudHttpClient {
            @Throws(IOException::class)
            override fun sendRequest(request: IRequest): IResponse {
                return requestHandler.doRequest(request)
            }
        }
        return CloudConfigCtrl.Builder().productId(productId)
            .areaHost(DynamicAreaHost())
            .apiEnv(if (env.isDebug()) Env.TEST else Env.RELEASE)
            .logLevel(logLevel)
            .setBuildInfo(ApkBuildInfo(channelId, buildNum, region))
            .statisticHandler(object : StatisticHandler {
                override fun recordCustomEvent(
                    context: Context,
                    eventType: Int,
                    categoryId: String,
                    eventId: String,
                    map: MutableMap<String, String>
                ) {
                    // Events are forwarded only when a statistic caller is configured; otherwise
                    // they are dropped. The sample ratio is passed to the builder alongside the
                    // handler.
                    heyStatConfig.statisticCaller?.let {
                        it.recordCustomEvent(
                            context,
                            eventType,
                            categoryId,
                            eventId,
                            map
                        )
                    }
                }
            }, heyStatConfig.sampleRatio)
            .exceptionHandler(object : ExceptionHandler {
                override fun onUnexpectedException(msg: String, throwable: Throwable) {
                    // Exceptions reach the host app only if an IUnexpectedCallback component is
                    // registered on this HeyCenter at the time of the call.
                    heyCenter.getComponent(IUnexpectedCallback::class.java)?.let {
                        it.onUnexpectedException(
                            msg,
                            throwable
                        )
                    }
                }
            }).setHttpClient(httpHandler)
    }

    /**
     * Converts the library log level to the Rust logger level: VERBOSE maps to TRACE, and WARNING
     * maps to WARN. Any level without its own branch is treated as ERROR.
     */
    private fun LogLevel.toLogLevel(): RustLog.Level {
        return when (this) {
            LogLevel.LEVEL_VERBOSE -> {
                RustLog.Level.TRACE
            }
            LogLevel.LEVEL_DEBUG -> {
                RustLog.Level.DEBUG
            }
            LogLevel.LEVEL_INFO -> {
                RustLog.Level.INFO
            }
            LogLevel.LEVEL_WARNING -> {
                RustLog.Level.WARN
            }
            LogLevel.LEVEL_ERROR -> {
                RustLog.Level.ERROR
            }
            else -> {
                RustLog.Level.ERROR
            }
        }
    }

    /**
     * Returns null for a null config without touching the builder, and throws
     * IllegalArgumentException when the config has no context. Features handled on the thread pool
     * are still being set up when the HeyCenter is returned.
     */
    fun build(
        builder: OkHttpClient.Builder,
        heyConfig: HeyConfig?
    ): HeyCenter? {
        if (heyConfig == null) {
            return null
        }
        if (heyConfig.context == null) {
            throw IllegalArgumentException(
                "ensure you have set correct application Context !!"
            )
        }
        val logLevel = heyConfig.logLevel
        //init logger
        val heyLogger = Logger(logLevel)
        heyConfig.logHook?.let {
            heyLogger.logHook = it
        }
        //init HeyCenter
        val heyCenter = HeyCenter(heyConfig.context, heyLogger)
        heyLogger.d("HeyTap init", "config is $heyConfig")

        // addService is called on the HeyCenter type, whereas regComponent is called on this
        // instance.
        HeyCenter.addService(IUrlParse::class.java, HttpUrlParse())

        HeyCenter.addService(
            IRequestHandler::class.java,
            OKHttpRequestHandler()
        )
        HeyCenter.addService(IApkInfo::class.java, ApkInfo(heyConfig.context, heyLogger))
        // Device info receives the HeyTap id through default(), since the config value may be
        // null.
        heyCenter.regComponent(
            IDevice::class.java,
            DeviceInfo(heyConfig.context, heyLogger, default(heyConfig.heyTapId))
        )
        //region Local SP, InnerDb Init
        val subAppId = if (heyConfig.appId.isEmpty()) heyConfig.appId else "_${heyConfig.appId}"
        // Supplies the preference file name and the process flag that keep stored data separate
        // per process and app id.
        val processProperties = ProcessProperties(heyConfig.context, heyLogger, heyConfig.appId)
        val spHelper = heyConfig.context.getSharedPreferences(
            processProperties.prefName,
            Context.MODE_PRIVATE
        )
        // The database is opened for the process flag and subAppId. An empty appId gives an empty
        // suffix, while for example "abc" gives "_abc".
        val dbHelper =
            HttpDnsDao.getDataBase(
                heyConfig.context,
                heyCenter.logger,
                processProperties.processFlag,
                subAppId
            )
        //endregion

        if (heyConfig.statConfig.enable) {
            // The statistics helper shares the same per-process preferences as HttpDns.
            heyCenter.regComponent(
                HttpStatHelper::class.java,
                HttpStatHelper(
                    heyCenter,
                    heyConfig.statConfig, spHelper
                )
            )
        }

        //注入时配置的线程池，否则用默认IO线程池
        val newThreadPool = heyConfig.threadPool ?: HeyCenter.IOExcPool


        // The switcher is always created, but it hooks into HeyCenter only when IPv6 switching is
        // enabled. Its attachment to cloud config happens later on the pool.
        val ipSwitcher = IPSwitcher.create()
        if (heyConfig.iPv6Config.useIpv6Switcher) {
            ipSwitcher.addInterceptor(heyCenter)
        }

        var traceImpl: AppTraceImpl? = null
        if (heyConfig.appTraceConfig.enableTrace) {
            // The trace store is looked up by product id and logger. Its cloudControl is set only
            // later on the pool, after the interceptor is already installed.
            val traceSettingStore = TraceSettingCache[heyConfig.cloudProductId, heyLogger]
            traceImpl = AppTraceImpl(traceSettingStore)
            //防止被调用者多次调用build，造成多个拦截器被添加
            builder.m().removeAll { it is AppTraceInterceptor }
            builder.a(AppTraceInterceptor(heyLogger, traceImpl))
        }
        //HttpDns

        var closeableHttpDns: HttpDnsCore? = null
        val httpDnsConfig = heyConfig.httpDnsConfig
        // HttpDnsCore is created when either HttpDns or the external DNS config is enabled, and it
        // receives the trace implementation when tracing is on.
        if (httpDnsConfig.enableHttpDns || heyConfig.extDnsConf.enable) {
            closeableHttpDns = HttpDnsCore(
                heyCenter,
                EnvironmentVariant(heyConfig.apiEnv, httpDnsConfig.regionUpper),
                httpDnsConfig,
                heyConfig.extDnsConf,
                dbHelper,
                spHelper,
                traceImpl,
                newThreadPool
            )
            // init runs on the pool so build does not block. The component is registered right
            // away, so it can be looked up before init has finished.
            newThreadPool.execute {
                closeableHttpDns?.init()
            }
            heyCenter.regComponent(HttpDns::class.java, closeableHttpDns)
        }

        if (heyConfig.enableQuic) {
            // Creating the HTTP/3 pool may throw. The failure is logged with its message passed
            // through default(), and startup continues without QUIC.
            kotlin.runCatching {
                heyCenter.regComponent(Http3ConnectionPool::class.java, Http3ConnectionPool())
            }.onFailure { throwable ->
                heyLogger.e("HeyTap init", default(throwable.message))
            }
        }

        //cloudConfig in other threadPool
        newThreadPool.execute {
            // getCloudConfig returns null only for a blank product id. The later branches below
            // are guarded by the product id or by feature flags.
            val cloudConfigCtrl = getCloudConfig(heyCenter, heyConfig)
            if (heyConfig.iPv6Config.useIpv6Switcher) {
                //挂载ipv6Switcher
                ipSwitcher.attach(cloudConfigCtrl!!, heyCenter, heyConfig.cloudProductId)
            }
            if (heyConfig.appTraceConfig.enableTrace) {
                val traceSettingStore =
                    TraceSettingCache[heyConfig.cloudProductId, heyLogger]
                traceSettingStore.cloudControl = cloudConfigCtrl!!
            }
            if (heyConfig.enableNetDetect) {
                //挂载NetworkDetectorManager
                runCatching {
                    HttpDetector.create(
                        heyConfig.context,
                        heyConfig.cloudProductId,
                        cloudConfigCtrl!!
                    ).let {
                        heyCenter.regComponent(NetworkDetectorManager::class.java, it)
                    }
                    heyConfig.detectListener?.let {
                        heyCenter.regComponent(DetectListener::class.java, it)
                    }
                }
            }
            if (heyConfig.cloudProductId.isNotBlank()) {
                // Retry logic is cached per product id and registered before it receives the
                // controller, so a lookup may briefly see it without cloud config.
                val retryConfig = RetryLogicCache[heyConfig.cloudProductId]
                heyCenter.regComponent(RetryLogic::class.java, retryConfig)
                // This block runs only for a non-blank product id, and for such ids getCloudConfig
                // always returns a controller.
                retryConfig.setCloudConfigCtrl(cloudConfigCtrl!!)
            }
            if (heyConfig.cloudProductId.isNotBlank()) {
                val gslbScheduleItem =
                    GslbLogicCache[heyConfig.cloudProductId]
                // GSLB logic is taken from a per-product cache and bound to both the controller
                // and this HeyCenter.
                gslbScheduleItem.setCloudConfigCtrl(cloudConfigCtrl!!, heyCenter)
            }
            if (heyConfig.enableCollector) {
                // Exception collection is initialised with the statistics helper's app code.
                TrackException.initExceptionProcess(
                    heyConfig.context,
                    HttpStatHelper.APP_CODE
                )
            }
        }

        // A null or empty configured agent falls back to Version.userAgent(), the same string sent
        // in the GSLB-OKHTTP header.
        if (heyConfig.defUserAgent.isNullOrEmpty()) {
            heyCenter.setDefaultUserAgent(Version.userAgent())
        } else {
            heyCenter.setDefaultUserAgent(heyConfig.defUserAgent)
        }

        // The unexpected-exception callback is installed only when the config provides one.
        heyConfig.unexpectedCallback?.let {
            heyCenter.setUnexpectedCallback(it)
        }
        return heyCenter
    }

}
