/*
 * Builds the TLS pieces an HTTP client needs: a trust manager factory loaded from the system's
 * default trust store, the single X509 trust manager that factory holds, a TLS socket factory
 * built from the factory's managers, OkHttp's hostname verifier, and a pass-through interceptor.
 * The factory from provideTrustManagerFactory is the input the other two trust methods take, so it
 * is obtained first. Each trust and socket method catches any exception, logs its message and
 * returns null, so callers must handle null.
 */
package com.platform.usercenter.sdk.verifysystembasic

import com.platform.usercenter.tools.log.UCLogUtil
import okhttp3.internal.tls.OkHostnameVerifier
import java.io.IOException
import java.security.KeyStore
import java.security.SecureRandom
import java.util.Arrays
import javax.net.ssl.HostnameVerifier
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSocketFactory
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager
import okhttp3.Interceptor
import okhttp3.Response

// 用于提供网络配置
class VerifySysNetworkConfigModule {

    companion object {
        private val TAG: String = VerifySysNetworkConfigModule::class.java.simpleName
    }

    /**
     * 设置包含SSL认证证书配置的SSLSocketFactory
     */
    fun provideSSLSocketFactory(
        trustManagerFactory: TrustManagerFactory,
        trustManager: X509TrustManager?
    ): SSLSocketFactory? {
        try {
            val sslContext = SSLContext.getInstance("TLS")
            // Null key managers mean no client certificate is sent; the factory must already be
            // initialised, otherwise getting its trust managers throws and the catch returns null.
            sslContext.init(null, trustManagerFactory.trustManagers, SecureRandom())
            return sslContext.socketFactory
        } catch (e: Exception) {
            UCLogUtil.e(TAG, e.message)
        }
        return null
    }

    /**
     * 使用默认值来管理SSL防卫中的证书获取
     */
    fun provideTrustManagerFactory(): TrustManagerFactory? {
        try {
            val trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
            // A null KeyStore makes the factory use the system's default trusted certificates.
            trustManagerFactory.init(null as KeyStore?)
            return trustManagerFactory
        } catch (e: Exception) {
            UCLogUtil.e(TAG, e.message)
        }
        return null
    }

    /**
     * Returns the single X509TrustManager of the given factory, or null if the factory
     * does not provide exactly one.
     */
    fun provideTrustManagerForCertificates(trustManagerFactory: TrustManagerFactory): X509TrustManager? {
        try {
            val trustManagers = trustManagerFactory.getTrustManagers()
            // Fails when the factory yields zero managers, two or more, or one that is not X509;
            // the IllegalStateException from check is caught below, giving null.
            check(
                !(trustManagers.size != 1 || trustManagers[0] !is X509TrustManager)
            ) { "Unexpected default trust managers:" + Arrays.toString(trustManagers) }
            return trustManagers[0] as X509TrustManager
        } catch (e: Exception) {
            UCLogUtil.e(TAG, e.message)
        }
        return null
    }

    /**
     * 提供HostnameVerifier,用来校验域名。
     */
    fun provideHostnameVerifier(): HostnameVerifier {
        return OkHostnameVerifier
    }

    fun provideLogInterceptor(): Interceptor {
        return object : Interceptor {
            @Throws(IOException::class)
            override fun intercept(chain: Interceptor.Chain): Response {
                // Forwards the request unchanged and returns the response as is.
                return chain.proceed(chain.request())
            }
        }
    }
}
