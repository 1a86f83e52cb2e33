/*
 * Builds and holds the ApplicationComponent at the root of the verify SDK's dependency graph. A
 * host calls init with a context, two URLs and a debug flag. From those values it builds a
 * VerifySysNetworkModule, creates the Dagger component with the application context, and runs
 * GeneratedRegister.init. getInstance then hands out one lazily created VerifySystemAppInject and
 * refuses to do so before init has run. That object reads the component back from the companion,
 * both for its accessor and for the subcomponent factory it forwards.
 */
package com.platform.usercenter.sdk.verifysystembasic.di

import android.content.Context
import com.platform.usercenter.network.NetworkModule
import com.platform.usercenter.sdk.verifysystembasic.data.VerifyClientConfig
import com.platform.usercenter.sdk.verifysystembasic.di.component.ApplicationComponent
import com.platform.usercenter.sdk.verifysystembasic.di.component.DaggerApplicationComponent
import com.platform.usercenter.sdk.verifysystembasic.di.component.VerifySystemBasicComponent
import com.platform.usercenter.sdk.verifysystembasic.di.module.VerifySysNetworkModule
import com.platform.usercenter.verifysystembasic.UserCenterVerifySystemBasic.GeneratedRegister

class VerifySystemAppInject : VerifySystemAppComponentFactory {
    companion object {
        const val TAG = "VerifySystemAppInject"
        /**
         * Set by init and checked by getInstance; nothing here clears it.
         */
        var mHasInit = false
        var INSTANCE: VerifySystemAppInject? = null
        /**
         * Written by init; reading it before init throws UninitializedPropertyAccessException, and
         * a second init replaces it for every later read.
         */
        private lateinit var mApplicationComponent: ApplicationComponent
        
        @JvmStatic
        fun init(
            context: Context,
            serverUrl: String,
            staticUrl: String,
            isDebug: Boolean
        ): ApplicationComponent {
            // Flipped before the component is built, so getInstance stops rejecting calls from
            // this point.
            mHasInit = true
            val applicationComponentFactory = DaggerApplicationComponent.factory()
            // The component receives the application context, while VerifyClientConfig.Builder
            // below receives the context exactly as the caller passed it.
            val applicationContext = context.applicationContext
            // 初始化 ApplicationComponent
            mApplicationComponent = applicationComponentFactory.create(
                applicationContext,
                VerifySysNetworkModule(
                    NetworkModule.Builder(serverUrl), VerifyClientConfig.Builder(context)
                        .isDebug(isDebug)
                        .serverUrl(serverUrl)
                        .staticUrl(staticUrl)
                        .create()
                )
            )
            // 注册子 APP 帮助类
            GeneratedRegister.init()
            return mApplicationComponent
        }

        fun getInstance(): VerifySystemAppInject {
            if (!mHasInit) {
                throw RuntimeException("${TAG}::Init::Invoke init() first!")
            }
            // Double-checked creation: the outer test skips the lock once INSTANCE exists, and the
            // inner test stops two threads that both saw null from each creating an object.
            if (INSTANCE == null) {
                synchronized(VerifySystemAppInject::class.java) {
                    if (INSTANCE == null) {
                        INSTANCE = VerifySystemAppInject()
                    }
                }
            }
            return INSTANCE!!
        }
    }

    /**
     * Reads the companion field on every access, so it reflects the most recent init call.
     */
    val applicationComponent: ApplicationComponent
        get() = mApplicationComponent

    override fun provideVerifySystemBasicComponentFactory(): VerifySystemBasicComponent.Factory =
        applicationComponent.provideVerifySystemBasicComponentFactory()
}
