/*
 * Static helpers that an OkHttp-based call path uses for retry and redirect decisions. For the
 * server codes 389 and 399, buildRetryRequest produces the follow-up request. For 399 it writes
 * one chosen IP into the TAP-RETRY-IP header, and changeRouteForRetry later reads that header back
 * to point the routes at that IP. canRecover counts connect-failure retries on the request against
 * a per-host limit taken from HttpDns or RetryLogic. The RequestAttachInfo tag holds per-request
 * state: the one-shot 389/399 counters, the last code, and redirect or retry overrides that win
 * over the client settings.
 */
package com.heytap.okhttp.extension

import com.heytap.common.bean.BoolConfig
import com.heytap.common.bean.RequestAttachInfo
import com.heytap.common.iinterface.HttpDns
import com.heytap.common.util.MathUtils
import com.heytap.common.util.isIpv4
import com.heytap.common.util.isValidIP
import com.heytap.common.util.isValidIpv6
import com.heytap.common.util.textToByteV4
import com.heytap.nearx.taphttp.core.HeyCenter
import com.heytap.okhttp.extension.retry.RetryLogic
import com.heytap.okhttp.extension.util.RequestExtFunc.getRetryTime
import com.heytap.okhttp.extension.util.RequestExtFunc.setRetryStatus
import com.heytap.okhttp.extension.util.RequestExtFunc.setRetryTime
import com.heytap.okhttp.extension.util.getAttachInfo
import dj.ScheduleSection.Selection
import dj.UsageCallback
import java.io.IOException
import java.io.InterruptedIOException
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.Proxy
import java.net.UnknownHostException
import okhttp3.Address
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.Route
import okhttp3.internal.connection.RouteException

/**
 * Retry Logic Manager, which is used to provide retry policy decisions
 * and determine the reconstruction of Request and Router
 *
 */
class RetryStub {
    companion object {

        /**
         * 改变请求的Route,换IP
         */
        @Throws(UnknownHostException::class)
        private fun convertRoute(route: Route, ip: String): Route {
            val address = route.address()
            val host = address.url().host()
            val proxy = route.proxy()

            // Only direct routes get a new socket address; a proxied route's socket address is the
            // proxy's, so it is returned unchanged.
            if (proxy.type() == Proxy.Type.DIRECT) {
                val ipAddr: InetAddress?
                if (ip.isIpv4()) {
                    // For IPv4, getByAddress pairs the raw bytes with the original host name, so
                    // no DNS lookup happens and the host name stays attached.
                    ipAddr = InetAddress.getByAddress(host, ip.textToByteV4())
                } else if (ip.isValidIpv6()) {
                    // getByName on an IPv6 literal only parses it and does no lookup.
                    ipAddr = InetAddress.getByName(ip)
                } else {
                    // Any other string leaves the address null, which InetSocketAddress treats as
                    // the wildcard address.
                    ipAddr = null
                }
                val socketAddr =
                    InetSocketAddress(ipAddr, route.socketAddress().port)
                return Route(address, proxy, socketAddr)
            } else {
                return route
            }
        }

        // 随机获取一个可用的IP
        private fun getRetryIp(retryIp: String?): String? {
            if (retryIp.isNullOrEmpty()) return null

            // The header value is split on commas and entries failing isValidIP are dropped; for
            // example, "A,x,B" where x is invalid leaves [A, B].
            return retryIp.split(",").filter { it.isValidIP() && !it.trim().isEmpty() }.toList()
                .let { list ->
                    if (list.isEmpty()) {
                        null
                    } else {
                        // One entry is picked by the index that MathUtils.random returns for the
                        // list size.
                        list[MathUtils.random(list.size)]
                    }
                }
        }

        /**
         * build a requst when RetryStep
         */
        @JvmStatic
        fun buildRetryRequest(
            heyCenter: HeyCenter?,
            connection: UsageCallback?,
            route: Route?,
            userResponse: Response
        ): Request? {
            // This is the request that produced the response; for 389 it is resent unchanged.
            val followUp = userResponse.request()
            val httpDns = heyCenter?.getComponent(HttpDns::class.java)

            return when (userResponse.code()) {
                // For 389 the host is whitelisted in HttpDns, and only one retry is allowed per
                // request through the retry_389 counter in the tag; a second 389 returns null,
                // which ends the retrying.
                389 -> {
                    //把白名单的管控上下放一下
                    //the white range of management and control up and down method
                    httpDns?.saveWhiteList(followUp.url().host())

                    followUp.tag(RequestAttachInfo::class.java)?.let {
                        if ((it.retry_389?.retryTime ?: 0) > 0) {
                            heyCenter?.logger?.e("RetryStub", "389 retry just only once")
                            return null
                        } else {
                            it.retry_389?.retryTime = 1
                        }
                    }

                    //清空连接池
                    connection?.release()
                    heyCenter?.logger?.d("RetryStub", "${userResponse.code()} code clear the connection")
                    return followUp
                }

                // For 399 the follow-up carries a randomly picked retry IP, the IP that was just
                // used (as Last-Ip), and MAX-RETRY, so the server can see this is a retry.
                399 -> {
                    //启动重试逻辑
                    var retryIp = userResponse.header("TAP-RETRY-IP").let {
                        getRetryIp(it)
                    }

                    followUp.newBuilder().apply {
                        if (!retryIp.isNullOrEmpty()) {
                            // Last-Ip comes from the current route's resolved address and is added
                            // only when a retry IP was found.
                            route?.socketAddress()?.address?.hostAddress?.let { host ->
                                header("Last-Ip", host)
                            }

                            // The non-empty check just above guarantees retryIp is set here.
                            header("TAP-RETRY-IP", retryIp!!)
                        }

                        //拼接上后端支持的header，标识走上这里
                        //end the header of server support and tag
                        header("MAX-RETRY", "TRUE")
                    }.build().let { followUpNew ->
                        //清空连接池
                        //clear the connection

                        connection?.release()
                        userResponse.code().also {
                            heyCenter?.logger?.d("RetryStub", "$it code clear the connection")
                        }

                        return followUpNew
                    }
                }
                else -> null
            }
        }

        @JvmStatic
        fun canRecover(
            heyCenter: HeyCenter?,
            chain: Interceptor.Chain,
            exception: IOException
        ): Boolean {
            // Only IOExceptions whose message contains "connect", or UnknownHostException, can be
            // retried; every other failure returns false.
            if (exception.message?.contains("connect") == true || exception is UnknownHostException) {
                //如果重试次数没有达到上限值:最大值为匹配上httpdns server 的白名单最大重试次数值
                val request = chain.request()
                var retryNumber = request.getRetryTime()
                val mRetryType = heyCenter?.getComponent(HttpDns::class.java)?.getMaxRetryTime(request.url.host())
                val maxRetryType = heyCenter?.getComponent(RetryLogic::class.java)?.isRetry(request.url.host())

                // The limit is the larger of the two host limits when both exist, otherwise
                // whichever one exists, otherwise 0, which means no retry. Example: HttpDns gives
                // 2 and RetryLogic gives 3, so the limit is 3; with a count of 2 the count becomes
                // 3 and true is returned, and on the next failure 3 < 3 is false.
                val maxNumber = if (mRetryType != null && maxRetryType != null) {
                    mRetryType.coerceAtLeast(maxRetryType)
                } else (mRetryType ?: maxRetryType ?: 0)

                if (retryNumber < maxNumber) {
                    // The count is stored on the request itself, so the next call to canRecover
                    // sees it.
                    request.setRetryTime(++retryNumber)
                    heyCenter?.logger?.d(
                        "RetryStub Custom",
                        "enterRetry start ,number $retryNumber of retry times , url is ${request.url}"
                    )
                    request.setRetryStatus()
                    return true
                }
            }
            // 自定义重试
            return false
        }

        /**
         * 设置请求的Route ip为True IP
         */
        @Throws(InterruptedIOException::class, UnknownHostException::class)
        fun changeRouteForRetry(
            request: Request,
            routeSelection: Selection?,
            route: Route?
        ): Selection? {
            //最终路由池
            var finalRouters: List<Route>? = null
            // Routes are changed only when the tag records 399 as the last code; otherwise null is
            // returned and the selection is left alone.
            val lastCode = request.tag(RequestAttachInfo::class.java)?.lastCode
            if (lastCode == null || lastCode != 399) {
                return null
            }

            val retryIps = request.header("TAP-RETRY-IP")

            // A second 399 route change throws InterruptedIOException, which ends the call rather
            // than looping.
            request.tag(RequestAttachInfo::class.java)?.let {
                if ((it.retry_399?.retryTime ?: 0) > 0) {
                    throw InterruptedIOException("399 cant't retry more than once")
                } else {
                    it.retry_399?.retryTime = 1
                }
            }

            if (retryIps != null) {
                //retry when it was a valid one
                val retryIp = retryIps.split(",").firstOrNull()
                if (retryIp != null && retryIp.isValidIP()) {
                    // Every route in the selection is pointed at the retry IP, keeping its port
                    // and proxy; without a selection, only the given route is converted.
                    finalRouters = if (routeSelection?.all != null) {
                        routeSelection.all.map { convertRoute(it, retryIp) }
                    } else {
                        route?.let { listOf(convertRoute(it, retryIp)) }
                    }
                }
            }

            // A null result means there is no replacement selection, including when the IP is
            // invalid or there is no route to convert.
            return if (finalRouters.isNullOrEmpty()) {
                null
            } else {
                Selection(finalRouters)
            }
        }

        @JvmStatic
        fun evictWhenException(
            exception: Exception,
            okHttpClient: OkHttpClient,
            connection: UsageCallback?
        ) {
            // On a RouteException or IOException, the pool drops the connections for this
            // connection's address, so a retry does not reuse them.
            if ((exception is RouteException || exception is IOException) && connection != null) {
                val address = connection.address
                if (address != null) {
                    okHttpClient.connectionPool().evict(address)
                }
            }
        }

        @JvmStatic
        fun evictWhenServerError(
            httpResponse: Response?,
            okHttpClient: OkHttpClient,
            address: Address?
        ) {
            // A null response counts as code 0, so only real 5xx responses trigger eviction.
            if ((httpResponse?.code ?: 0) >= 500 && address != null) {
                okHttpClient.connectionPool().evict(address)
            }
        }

        @JvmStatic
        fun followRedirects(request: Request, client: OkHttpClient): Boolean {
            val attachInfo = request.tag(RequestAttachInfo::class.java)

            // A per-request TRUE or FALSE overrides the client; NONE, or no tag at all, falls back
            // to client.followRedirects().
            return if (attachInfo != null && attachInfo.followRedirectsKeep != BoolConfig.NONE) {
                attachInfo.followRedirectsKeep == BoolConfig.TRUE
            } else {
                client.followRedirects()
            }
        }

        @JvmStatic
        fun followSslRedirects(request: Request, client: OkHttpClient): Boolean {
            val attachInfo = request.tag(RequestAttachInfo::class.java)

            // without a per-request setting, the client's followSslRedirects value is used
            return if (attachInfo != null && attachInfo.followSslRedirectsKeep != BoolConfig.NONE) {
                attachInfo.followSslRedirectsKeep == BoolConfig.TRUE
            } else {
                client.followSslRedirects()
            }
        }

        @JvmStatic
        fun retryOnConnectionFailure(request: Request, client: OkHttpClient): Boolean {
            val keep = getAttachInfo(request)?.retryOnConnectionFailureKeep
            // A missing attach info yields null, which like NONE means no choice, so the client
            // setting applies.
            return if (keep != null && keep != BoolConfig.NONE) {
                keep == BoolConfig.TRUE
            } else {
                client.retryOnConnectionFailure()
            }
        }
    }
}
