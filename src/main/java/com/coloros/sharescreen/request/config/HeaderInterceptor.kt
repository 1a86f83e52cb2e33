/*
 * Rewrites each outgoing request with the shared header set from RequestHeaders, keeping its
 * method and body.
 */
package com.coloros.sharescreen.request.config

import okhttp3.Interceptor
import okhttp3.Response

object HeaderInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val original = chain.request()
        val builder = original.newBuilder()
        RequestHeaders.getHeaders().forEach { 
            // header() replaces any header of the same name that is already present.
            builder.header(it.key,it.value)
        }
        builder.method(original.method, original.body)
        return chain.proceed(builder.build())
    }
}
