package network

import log.AppLogger
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import java.util.concurrent.TimeUnit

object HttpClientProvider {
    @JvmField
    val loggingInterceptor: Lazy<HttpLoggingInterceptor> = lazy {
        // Level.BODY writes full request and response bodies to AppLogger.
        HttpLoggingInterceptor { message -> AppLogger.log("ApiFactory", message) }.apply {
            level = HttpLoggingInterceptor.Level.BODY
        }
    }

    @JvmField
    val httpClient: Lazy<OkHttpClient> = lazy {
        val builder = OkHttpClient.Builder().apply {
            connectTimeout(6L, TimeUnit.SECONDS)
            addInterceptor(loggingInterceptor.value)
        }
        builder.build()
    }

}
