/*
 * Turns the builder and client config captured in VerifySystemAppInject.init into the root graph's
 * network bindings. provideNetworkModule decorates the shared NetworkModule.Builder with
 * interceptors. provideNormalRetrofit builds a NetworkModule from that builder and rebases its
 * Retrofit on the configured server URL, and the config itself is exposed as a singleton.
 */
package com.platform.usercenter.sdk.verifysystembasic.di.module

import com.platform.usercenter.network.NetworkModule
import com.platform.usercenter.sdk.verifysystembasic.data.VerifyClientConfig
import com.platform.usercenter.sdk.verifysystembasic.intercepter.SdkHeaderInterceptor
import dagger.Module
import dagger.Provides
import javax.inject.Singleton
import okhttp3.Interceptor
import retrofit2.Retrofit

/**
 * Application 级的 Network
 */
@Module
class VerifySysNetworkModule(
    private val mBuilder: NetworkModule.Builder,
    private val verifyClientConfig: VerifyClientConfig
) {

    companion object {
        private val TAG = VerifySysNetworkModule::class.java.simpleName

        private const val WEB_LOG = "web_log"
    }

    /**
     * Unscoped, so it reruns whenever a NetworkModule.Builder is requested, each time overwriting
     * both interceptor lists on the same mBuilder.
     */
    @Provides
    fun provideNetworkModule(loggingInterceptor: Interceptor): NetworkModule.Builder {
        val firstInterceptorList = ArrayList<Interceptor>()

        // The logging interceptor is added only in debug; otherwise the first list is set empty.
        if (verifyClientConfig.isDebug) {
            firstInterceptorList.add(loggingInterceptor)
        }
        mBuilder.setFirstInterceptorList(firstInterceptorList)
            .setIsDebug(verifyClientConfig.isDebug)
        // The header interceptor is installed in every build mode.
        mBuilder.setLastInterceptorList(listOf<Interceptor>(SdkHeaderInterceptor()))
        return mBuilder
    }

    @Provides
    @Singleton
    fun provideNormalRetrofit(builder: NetworkModule.Builder): Retrofit {
        // newBuilder keeps the base Retrofit's setup and only swaps the base URL; Retrofit throws
        // IllegalArgumentException for a base URL whose path does not end in a slash.
        return builder.build().provideNormalRetrofit().newBuilder()
            .baseUrl(verifyClientConfig.serverUrl)
            .build()
    }


    /**
     * Returns the very instance handed to the constructor, the one built in init.
     */
    @Provides
    @Singleton
    fun provideVerifyClientConfig(): VerifyClientConfig = verifyClientConfig
}
