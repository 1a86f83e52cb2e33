/*
 * Wraps request and response bodies in speed-limiting bodies driven by the shared
 * SpeedDispatcher's detector and manager. When client.n() returns false, the request passes
 * through untouched. Otherwise a request with a body is rebuilt with the same method and a wrapped
 * body, and after proceeding, a response with a body is returned with its body wrapped.
 */
package com.heytap.okhttp.extension

import com.heytap.okhttp.extension.speed.SpeedDispatcher
import com.heytap.okhttp.extension.speed.SpeedLimitRequestBody
import com.heytap.okhttp.extension.speed.SpeedLimitResponseBody
import java.io.IOException
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response

/**
 * @Description: 对请求体和响应体进行限速
 *
 */
class SpecialLimitStub(private val client: OkHttpClient) : Interceptor {

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        if (!client.n()) {
            return chain.proceed(chain.request())
        }
        var request = chain.request()
        request.body?.let {
            request =
                request.newBuilder().method(
                    request.method,
                    SpeedLimitRequestBody(
                        it,
                        SpeedDispatcher.instance.speedDetector,
                        SpeedDispatcher.instance.speedManager
                    )
                ).build() ?: request
        }
        val response = chain.proceed(request)
        // A response with no body is returned as received.
        response.body?.let { responseBody ->
            return response.newBuilder().body(
                SpeedLimitResponseBody(
                    responseBody,
                    SpeedDispatcher.instance.speedDetector,
                    SpeedDispatcher.instance.speedManager
                )
            ).build() ?: response
        }
        return response
    }

}
