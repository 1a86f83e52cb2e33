/*
 * Resolves hostnames for OkHttp by asking HttpDnsNearX first and falling back to Dns.SYSTEM when
 * that yields nothing. The init block configures HttpDnsNearX with DnsRequestHandler, which
 * carries the DNS service's own HTTP calls over TrackNetworkFactory, and with DnsLogHook for its
 * log output. httpDns is filled in only by the asynchronous init callback. Lookups made before
 * that callback, or after init was skipped or threw, go straight to the system resolver.
 */
package app.network.track

import app.callback.NoArgFunction
import app.network.request.Request
import app.network.request.RequestFactory
import com.heytap.httpdns.webkit.extension.api.ConfigNearX
import com.heytap.httpdns.webkit.extension.api.DnsInfo
import com.heytap.httpdns.webkit.extension.api.HttpDnsNearX
import com.heytap.httpdns.webkit.extension.util.DnsEnv
import com.heytap.httpdns.webkit.extension.util.DnsLogLevel
import com.heytap.httpdns.webkit.extension.util.HttpRequest
import com.heytap.httpdns.webkit.extension.util.HttpResponse
import com.heytap.httpdns.webkit.extension.util.IDnsLogHook
import com.heytap.httpdns.webkit.extension.util.IHttpHandler
import com.oplus.nearx.track.internal.common.TrackEnv
import com.oplus.nearx.track.internal.common.content.GlobalConfigHelper
import com.oplus.nearx.track.internal.utils.k_2
import com.oplus.nearx.track.internal.utils.s_2
import java.net.InetAddress
import java.net.UnknownHostException
import okhttp3.Dns

class OkHttpDnsResolver : Dns {

    companion object

    /**
     * Set to whatever instance the init callback delivers, whether or not isSuccess is true; while
     * null, lookup uses only Dns.SYSTEM.
     */
    private var httpDns: HttpDnsNearX? = null

    private val logHook: DnsLogHook = DnsLogHook()

    init {
        try {
            // When GlobalConfigHelper.g() returns TrackEnv.TEST, the test DNS environment and
            // verbose logging are chosen; any other value gives release and no logging.
            val builder = ConfigNearX.Builder().setRequestHandler(DnsRequestHandler())
                .setRegion(GlobalConfigHelper.i())
                .setApiEnv(
                    when (GlobalConfigHelper.g()) {
                        TrackEnv.TEST -> DnsEnv.TEST
                        else -> DnsEnv.RELEASE
                    }
                )
                .setLogLevel(
                    when (GlobalConfigHelper.g()) {
                        TrackEnv.TEST -> DnsLogLevel.LEVEL_VERBOSE
                        else -> DnsLogLevel.LEVEL_NONE
                    }
                )
                .setLogHook(logHook)
            val config = builder.build()
            // Without an applicationContext, init is skipped, httpDns stays null and every lookup
            // falls back to the system resolver.
            if (GlobalConfigHelper.c().applicationContext != null) {
                HttpDnsNearX.init(GlobalConfigHelper.c(), config) { isSuccess, httpDnsNearX, errorMsg ->
                    httpDns = httpDnsNearX
                    s_2.e().b(
                        "OkHttpDns",
                        "HttpDnsNearX init is success:$isSuccess, error:$errorMsg"
                    )
                }
            }
        } catch (e: Exception) {
            // An Exception thrown while building or initializing is logged here and does not
            // escape the constructor.
            val logger = s_2.e()
            val msg = "httpdns initialize failed.." + e
            logger.r("OkHttpDns", msg, e)
        }
    }

    /**
     * HttpDns exceptions are caught and logged, and a null or empty result falls back to
     * Dns.SYSTEM, which may itself throw UnknownHostException. Example: if HttpDns returns two
     * entries and resolveAddress rejects both, mapNotNull leaves an empty list and the system
     * resolver answers.
     */
    @Throws(UnknownHostException::class)
    override fun lookup(hostname: String): List<InetAddress> {
        var inetAddresses: List<InetAddress>? = null
        try {
            inetAddresses = httpDns?.let { dnsNearX ->
                dnsNearX.lookup(hostname).mapNotNull { dnsInfo ->
                    resolveAddress(dnsInfo, hostname)
                }.toList()
            }
        } catch (e: Exception) {
            val logger = s_2.e()
            val msg = "httpdns lookup failed.." + e
            logger.r("OkHttpDns", msg, e)
        }
        if (inetAddresses.isNullOrEmpty()) {
            val lookup = Dns.SYSTEM.lookup(hostname)
            return lookup
        } else {
            return inetAddresses
        }
    }

    /**
     * resolveAddress 将 ip 转化为符合 OkHttp 校验要求的 InetAddress
     *
     * @param info DnsInfo
     * @param domain String
     * @return InetAddress?
     */
    private fun resolveAddress(info: DnsInfo, domain: String): InetAddress? {
        // Returns null when k_2.a and k_2.b both reject info.ip, or when creating the address
        // throws UnknownHostException; lookup drops such nulls. The first branch builds the
        // address from the bytes k_2.c returns, with domain attached as its host name, so no name
        // lookup is made.
        var inetAddress: InetAddress? = null
        try {
            if (k_2.a(info.ip)) {
                inetAddress = InetAddress.getByAddress(domain, k_2.c(info.ip))
            } else if (k_2.b(info.ip)) {
                inetAddress = InetAddress.getByName(info.ip)
            }
        } catch (e: UnknownHostException) {
            s_2.e().d(
                "OkHttpDns",
                "create inetAddress fail ${info.ip}"
            )
        }
        return inetAddress
    }

    /**
     * DnsRequestHandler 将发起请求后得到的 HttpResponse 进行转化,送回 HttpDns 去处理
     */
    private class DnsRequestHandler : IHttpHandler {
        /**
         * Rebuilds the HttpDns request as a GET, turning each config value into a string and
         * copying headers and params. It then runs the request through a network control created
         * with createTime -1 and wraps the Request returned by a(). Body and length are passed as
         * providers, so they are read only when HttpDns invokes them.
         */
        override fun doRequest(request: HttpRequest): HttpResponse {
            val builder = RequestFactory.Builder().method("GET")
            request.getConfigs().forEach {
                builder.addConfig(it.key, it.value.toString())
            }
            request.getHeader().forEach {
                builder.addHeader(it.key, it.value)
            }
            builder.params(request.getParams())
            val trackRequest = TrackNetworkFactory.createNetworkControl(
                -1,
                builder.url(request.getUrl())
            ).a()
            return HttpResponse(
                trackRequest.code(),
                trackRequest.message(),
                trackRequest.headers(),
                BodyProvider(trackRequest),
                LengthProvider(trackRequest),
                mutableMapOf()
            )
        }

        private class LengthProvider(val request: Request) : NoArgFunction<Long> {
            override fun invoke(): Long = request.contentLength()

        }

        private class BodyProvider(val request: Request) : NoArgFunction<ByteArray> {
            override fun invoke(): ByteArray = request.bodyBytes()

        }
    }

    /**
     * Passes each HttpDns log level, with the same tag, message and throwable, to a differently
     * named method on s_2.e() (d to b, e to d, i to j, v to p, w to r), and returns true from
     * every level.
     */
    private class DnsLogHook : IDnsLogHook {

        override fun d(tag: String, msg: String, t: Throwable?): Boolean {
            s_2.e().b(tag, msg, t)
            return true
        }

        override fun e(tag: String, msg: String, t: Throwable?): Boolean {
            s_2.e().d(tag, msg, t)
            return true
        }

        override fun i(tag: String, msg: String, t: Throwable?): Boolean {
            s_2.e().j(tag, msg, t)
            return true
        }

        override fun v(tag: String, msg: String, t: Throwable?): Boolean {
            s_2.e().p(tag, msg, t)
            return true
        }

        override fun w(tag: String, msg: String, t: Throwable?): Boolean {
            s_2.e().r(tag, msg, t)
            return true
        }

    }
}
