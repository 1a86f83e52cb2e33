/*
 * Declares the singleton-scoped root Dagger graph built from VerifySysNetworkModule, exposing the
 * configured Retrofit and the factory for the child VerifySystemBasicComponent. Its Factory takes
 * the Context as a bound instance plus a prebuilt network module, both supplied by
 * VerifySystemAppInject.init.
 */
package com.platform.usercenter.sdk.verifysystembasic.di.component

import android.content.Context
import com.platform.usercenter.sdk.verifysystembasic.di.module.VerifySysNetworkModule
import dagger.BindsInstance
import dagger.Component
import javax.inject.Singleton
import retrofit2.Retrofit

@Singleton
@Component(modules = [VerifySysNetworkModule::class])
interface ApplicationComponent {

    /**
     * activity 级别的组件工厂
     */
    fun provideVerifySystemBasicComponentFactory(): VerifySystemBasicComponent.Factory

    /**
     * 获取Retrofit
     */
    fun getRetrofit(): Retrofit?

    @Component.Factory
    interface Factory {
        fun create(
            @BindsInstance context: Context,
            networkModule: VerifySysNetworkModule?
        ): ApplicationComponent
    }
}
