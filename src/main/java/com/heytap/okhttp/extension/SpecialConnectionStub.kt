/*
 * Reports request outcomes to the HttpDns component of heyCenter, marking the host, port and
 * target IPs as succeeded or failed. intercept forwards the request down the chain, then
 * handleResponse judges the HTTP status. Connect failures and socket timeouts are marked failed
 * and rethrown, whether thrown directly or as the cause of a RouteException. markResponse reports
 * only when the device component says the network is connected and HttpDns is present.
 */
package com.heytap.okhttp.extension

import com.heytap.common.Logger
import com.heytap.common.bean.RequestAttachInfo
import com.heytap.common.iinterface.HttpDns
import com.heytap.common.iinterface.IDevice
import com.heytap.common.util.default
import com.heytap.nearx.taphttp.core.HeyCenter
import java.io.IOException
import java.net.ConnectException
import java.net.SocketTimeoutException
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response
import okhttp3.internal.connection.RouteException

/**
 * @Description: 支持HttpDns的连接模块
 *
 */
internal class SpecialConnectionStub(val heyCenter: HeyCenter?) :
    Interceptor {


    /**
     * mark by http code
     * http code Mark Failed Code:
     *  399 501 502 503 504
     *
     * if rsp code is markFailedCodes, means failed
     */
    private fun handleResponse(request: Request, response: Response) {
        val code = response.code
        val success: Boolean = when (code) {
            // Only these five statuses count as failures; any other code, including 500 or 404, is
            // reported as success.
            501, 502, 503, 504, 399 -> false
            else -> true
        }
        markResponse(request, "rsp code $code", success)

    }

    private fun markResponse(request: Request, message: String, success: Boolean) {
        val device: IDevice? = heyCenter?.getComponent(IDevice::class.java)
        val requestAttachInfo = request.tag(RequestAttachInfo::class.java)
        val httpDns: HttpDns? = heyCenter?.getComponent(HttpDns::class.java)
        // Skips reporting while offline, so failures caused by a missing network aren't charged
        // against the IP; a null heyCenter also skips it.
        if (device?.isConnectNet() == true && httpDns != null) {
            val host = request.url.host
            val port = request.url.port
            val ipList = requestAttachInfo?.targetIp().default()
            // report the result for this host, port and target ip to HttpDns
            httpDns.markResponseResult(host, port, ipList, success, message)
        }

    }

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        try {
            val response = chain.proceed(request)
            handleResponse(request, response)
            return response
        } catch (e: ConnectException) {
            markResponse(request, "$e".default(), false)
            throw e
        } catch (e: SocketTimeoutException) {
            heyCenter?.logger?.v("SpecialConnectionStub", "will mark failed when SocketTimeoutException")
            markResponse(request, "$e".default(), false)
            throw e
        }catch (e:RouteException){
            val cause = e.cause
            // A route failure is marked only when it wraps a connect or timeout error; other
            // causes are rethrown unreported.
            if (cause != null && (cause is ConnectException || cause is SocketTimeoutException)) {
                markResponse(request, "$e".default(), false)
            }
            throw e
        }
    }

}
