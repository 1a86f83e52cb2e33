/*
 * Sends an IRequest synchronously through one shared OkHttpClient and wraps the result in an
 * IResponse. The params are appended to the URL and the header map becomes OkHttp headers. After
 * the call, the target IP is written into the request's configs map, which the response then
 * carries.
 */
package com.heytap.okhttp.extension.request

import bj.FamilyInfoProvider
import com.heytap.common.iinterface.IRequestHandler
import com.heytap.common.net.UrlBuilder
import com.heytap.common.util.orEmptyString
import com.heytap.nearx.net.IRequest
import com.heytap.nearx.net.IResponse
import com.heytap.okhttp.extension.util.RequestExtFunc
import com.heytap.okhttp.extension.util.toHeaders
import com.heytap.okhttp.extension.util.toMap
import java.io.IOException
import java.util.concurrent.TimeUnit
import okhttp3.HttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request

class OKHttpRequestHandler : IRequestHandler {

    /**
     * Built on first use and reused by every doRequest call. The builder gets 3000 milliseconds
     * through each of three calls.
     */
    private val client by lazy {
        OkHttpClient.Builder().g(3000, TimeUnit.MILLISECONDS)
            .o(3000, TimeUnit.MILLISECONDS)
            .s(3000, TimeUnit.MILLISECONDS)
            .build()
    }

    @Throws(IOException::class)
    override fun doRequest(request: IRequest): IResponse {
        val host = request.header["Host"]
        // A URL is parsed only when FamilyInfoProvider does not know the Host header value;
        // otherwise null is passed on below.
        val url = if (!FamilyInfoProvider.hasHost(host)) HttpUrl.s(request.url) else null
        val okRequest = Request.Builder()
            .m(UrlBuilder(request.url).addParam(request.params).build())
            .headers(request.header.toHeaders())
            .c(host)
            .h(url?.n())
            .build()

        val response = client.newCall(okRequest).execute()

        val headers = response.headers().toMap()
        val responseBody = response.body
        // The body is read fully here, so the IResponse lambdas return bytes already in memory.
        val content = responseBody?.bytes()
        val len = responseBody?.contentLength()

        val ip = RequestExtFunc.getTargetIp(okRequest).orEmptyString()
        // An empty string is stored when no IP is found.
        request.configs[RSP_TARGET_IP] = ip
        return IResponse(response.code, "", headers, { content }, { len }, request.configs)
    }

    companion object {
        const val RSP_TARGET_IP = "targetIp"
    }
}
