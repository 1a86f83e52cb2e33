/*
 * Builds one shared OkHttpClient on first access of httpClient.value, with a 6-second connect
 * timeout and the logging interceptor attached, which creates loggingInterceptor at the same time.
 */
package network

import log.AppLogger
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import java.util.concurrent.TimeUnit

object HttpClientProvider {
    @JvmField
    val loggingInterceptor: Lazy<HttpLoggingInterceptor> = lazy {
        // Level.NONE writes nothing to AppLogger unless the level is raised.
        HttpLoggingInterceptor { message -> AppLogger.log("ApiFactory", message) }.apply {
            level = HttpLoggingInterceptor.Level.NONE
        }
    }

    @JvmField
    val httpClient: Lazy<OkHttpClient> = lazy {
        val builder = OkHttpClient.Builder().apply {
            // Only the connect timeout is set here, so read and write timeouts keep OkHttp's
            // defaults.
            connectTimeout(6L, TimeUnit.SECONDS)
            addInterceptor(loggingInterceptor.value)
        }
        builder.build()
    }

}
