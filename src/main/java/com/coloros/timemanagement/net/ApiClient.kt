/*
 * Builds one shared Retrofit instance when the object is first used: Gson and OkHttp are set up
 * first, then handed to Retrofit, which the service interfaces use to create their API proxies.
 * Requests pass through an application interceptor that turns thrown exceptions into responses,
 * then through a network logging interceptor that writes to AppLog. The base URL comes from a
 * system property when it is set, otherwise from a fixed host.
 */
package com.coloros.timemanagement.net

import com.coloros.melrelio.common.log.AppLog
import com.coloros.familyguard.common.network.EnvironmentSwitch
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import java.util.concurrent.TimeUnit
import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.Response
import okhttp3.ResponseBody
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

object ApiClient {
    private lateinit var okHttpClient: OkHttpClient
    private lateinit var gson: Gson
    lateinit var retrofit: Retrofit


    /**
     * Order matters: initRetrofit reads gson and okHttpClient, which are lateinit and would throw
     * if they were not yet assigned.
     */
    init {
        initGson()
        initOkHttp()
        initRetrofit()
    }

    private fun initGson() {
        gson = GsonBuilder()
            .disableHtmlEscaping()
            .create()
    }

    private fun initOkHttp() {
        val logLevel = HttpLoggingInterceptor.Level.BASIC

        // Connecting may take 60 seconds, while reads and writes may each take 10 minutes; only
        // HTTP/1.1 is offered, and the logger runs at network level, inside the exception handler
        // added above.
        okHttpClient = OkHttpClient.Builder()
            .addInterceptor(::proceedOrError)
            .connectTimeout(60L, TimeUnit.SECONDS)
            .readTimeout(10, TimeUnit.MINUTES)
            .writeTimeout(10, TimeUnit.MINUTES)
            .protocols(listOf(Protocol.HTTP_1_1))
            .addNetworkInterceptor(HttpLoggingInterceptor(HttpLogger()).apply { level = logLevel })
            .build()
    }

    // A failed call becomes a synthetic 599 response carrying the exception message
    private fun proceedOrError(chain: Interceptor.Chain): Response {
        // Because this is an application interceptor, it wraps the network interceptor and the
        // transport, so callers see a non-2xx Response instead of an exception.
        return try {
            chain.proceed(chain.request())
        } catch (e: Exception) {
            Response.Builder()
                .request(chain.request())
                .protocol(Protocol.HTTP_1_1)
                .body(ResponseBody.create("application/json; charset=UTF-8".toMediaType(), "{}"))
                .code(599)
                .message(e.message ?: "")
                .build()
        }
    }

    private fun initRetrofit() {
        retrofit = Retrofit.Builder().client(okHttpClient).baseUrl(getBaseUrl())
            .addConverterFactory(GsonConverterFactory.create(gson))
            .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
            .build()
    }

    fun getBaseUrl(): String {
        // Setting for runs and tests: app.server.url points the app at a server on this machine.
        System.getProperty("app.server.url")?.let { return it }
        // Every environment uses the same host
        EnvironmentSwitch.isReleaseEnvironment()
        return "https://app-api.example"
    }

    private class HttpLogger : HttpLoggingInterceptor.Logger {
        override fun log(message: String) {
            AppLog.d("AppInfoIconService", "HttpLogger $message")
        }
    }
}
