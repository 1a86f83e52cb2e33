/*
 * Sends a TrackRequest over OkHttp and turns the reply into a TrackResponse. One OkHttpClient is
 * built when the companion is first initialized and is shared by every instance, while each
 * instance owns its own request builder. sendRequest builds the URL through the base class and
 * applies the headers and the sign value. It then picks POST with the raw body or GET, runs the
 * call synchronously, and turns any Exception into a status-400 TrackResponse instead of throwing.
 */
package com.oplus.nearx.track.internal.upload.net.control

import android.net.SSLSessionCache
import com.heytap.taphttp.env.SnakeHost
import com.oplus.nearx.track.internal.common.content.GlobalConfigHelper
import com.oplus.nearx.track.internal.common.content.SafeRunner
import com.oplus.nearx.track.internal.utils.LogHelper
import app.network.track.OkHttpDnsResolver
import httpconfig.ScheduleItem
import httpevent.EventListenerFactory
import okhttp3.OkHttpClient
import okhttp3.RequestBody
import request.TrackRequest
import request.TrackResponse
import java.util.LinkedHashMap
import java.util.concurrent.TimeUnit
import javax.net.ssl.SSLContext

internal class OkHttpClientNetworkControl(l: Long, trackRequest: TrackRequest) : BaseNetworkControl(l, trackRequest) {
    private val requestBuilder = okhttp3.Request.Builder()

    companion object {
        private var useInterceptor = true // switch feature
        // True only when reading SnakeHost.HOST_RLS does not throw; together with useInterceptor,
        // it decides whether OkHttpDnsResolver is installed.
        private var hostAvailable = kotlin.runCatching { SnakeHost.HOST_RLS }.isSuccess

        private val httpClient: OkHttpClient = run {
            with(OkHttpClient.Builder()) {
                if (hostAvailable && useInterceptor) i(OkHttpDnsResolver())
                try {
                    f(ScheduleItem.buildHeyConfig(GlobalConfigHelper.getContext()))
                } catch (e: Throwable) {
                    LogHelper.getLogger().warn("OkHttpClientNetwork", "HeyConfig exception", e)

                    val x509TrustManager = ScheduleItem.getTrustManager()
                    val sslSocketFactory = x509TrustManager?.let {
                        ScheduleItem.createSslSocketFactory(it, openSessionCache())
                    }
                    val sslContext: SSLContext = SSLContext.getInstance("TLS")
                    sslContext.init(null, null, null)
                    // With no trust manager the socket factory is left untouched; otherwise the
                    // custom factory is used, or the default TLS context's factory when creating
                    // the custom one returned null.
                    if (x509TrustManager != null) {
                        (if (sslSocketFactory == null) {
                            sslContext.socketFactory
                        } else sslSocketFactory)?.run {
                            this@with.sslSocketFactory(this, x509TrustManager)
                        }
                    }
                }
                s(10000, TimeUnit.MILLISECONDS)
                o(10000, TimeUnit.MILLISECONDS)
                g(10000, TimeUnit.MILLISECONDS)
                a(EventListenerFactory())
            }
        }.build()

        private fun openSessionCache(): SSLSessionCache? {
            return runCatching {
                // Mode 0 is Context.MODE_PRIVATE; any failure yields null, which is then passed to
                // createSslSocketFactory.
                SSLSessionCache(GlobalConfigHelper.getContext().getDir("track_sslcache", 0))
            }.getOrNull()
        }
    }

    override fun sendRequest(): TrackResponse {
        return try {
            // 构建Url
            val url = buildUrl()
            SafeRunner.runBlock {
                LogHelper.getLogger().debug("RequestNet_OKHttp", "requestUrl=[$url]")
            }

            var request: okhttp3.Request
            addHeaders()
            // Only the exact string "POST" sends a body; every other method, including lowercase
            // "post", goes out as GET.
            if (this.getTrackRequest().getMethod() == "POST") {
                val builder: okhttp3.Request.Builder = requestBuilder.url(url)
                val bodyBytes: ByteArray? = this.getTrackRequest().getBody()
                if (bodyBytes != null) {
                    val rb = RequestBody.create(null, bodyBytes)
                    builder.j(rb)
                }
                request = builder.build()
            } else {
                request = requestBuilder.url(url).get().build()
            }

            val response = httpClient.newCall(request).execute()

            val responseBytes = response.body()?.bytes()
            val responseLength = response.body()?.contentLength()

            // Header names with an empty value list are dropped, and multiple values are joined
            // with ", ", so [a, b] becomes "a, b"; a missing body becomes an empty array with
            // length 0.
            return TrackResponse(
                response.code(),
                response.message(),
                response.headers().toMultimap().filterValues {
                    it.isNullOrEmpty().not()
                }.mapValues {
                    it.value.joinToString()
                },
                responseBytes ?: ByteArray(0),
                responseLength ?: 0L,
                getTrackRequest().getExtras()
            )
        } catch (e: Exception) {
            SafeRunner.runBlock {
                LogHelper.getLogger().error("OkHttpClientNetwork", "Request error $e, url = ${getTrackRequest().getUrl()}")
            }
            TrackResponse(400, e.message ?: "", LinkedHashMap<String, String>(), ByteArray(0), 0L, getTrackRequest().getExtras())
        }
    }

    /**
     * Each TrackRequest header is handed to requestBuilder, followed by the sign entry, which is
     * sent as an empty string when getSign returns null.
     */
    protected fun addHeaders() {
        for ((key, value) in getTrackRequest().getHeaders()) {
            requestBuilder.a(key, value)
        }
        val sign = getTrackRequest().getSign()
        requestBuilder.a("sign", sign ?: "")
    }
}
