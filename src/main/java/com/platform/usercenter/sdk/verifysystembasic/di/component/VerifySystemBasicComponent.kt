/*
 * Defines the activity-scoped child graph of ApplicationComponent, reached through the factory
 * that the parent exposes. It injects the main activity, the main fragment, the country-code
 * picker activity and the calling-code observer. Bindings come from the helper, view-model, UI and
 * repository modules, and the parent's Retrofit, VerifyClientConfig and Context are visible to it
 * too.
 */
package com.platform.usercenter.sdk.verifysystembasic.di.component

import com.platform.usercenter.sdk.verifysystembasic.di.module.HelperModule
import com.platform.usercenter.sdk.verifysystembasic.di.module.VerifySysBasicUiModule
import com.platform.usercenter.sdk.verifysystembasic.di.module.VerifySysRepositoryModule
import com.platform.usercenter.sdk.verifysystembasic.di.module.VerifySysVmModule
import com.platform.usercenter.sdk.verifysystembasic.di.scope.ActivityScope
import com.platform.usercenter.sdk.verifysystembasic.observer.SupportCountryCallingCodeObserver
import com.platform.usercenter.sdk.verifysystembasic.ui.VerifySysMainFragment
import com.platform.usercenter.sdk.verifysystembasic.ui.VerifySystemBasicMainActivity
import com.platform.usercenter.sdk.verifysystembasic.ui.country.SelectSupportCountryAreaCodeActivity
import dagger.Subcomponent

/**
 * ActivityScope bindings live once per component instance, so each create call yields fresh
 * ProtocolHelper, data source, repository and view-model factory objects.
 */
@ActivityScope
@Subcomponent(modules = [HelperModule::class, VerifySysVmModule::class, VerifySysBasicUiModule::class, VerifySysRepositoryModule::class, VerifySysRepositoryModule.BaseRepositoryModuleBinds::class])
interface VerifySystemBasicComponent {

    fun inject(activity: VerifySystemBasicMainActivity)
    fun inject(fragment: VerifySysMainFragment)
    fun inject(fragment: SelectSupportCountryAreaCodeActivity)
    fun inject(observer: SupportCountryCallingCodeObserver)

    @Subcomponent.Factory
    interface Factory {
        // Takes no arguments, so everything the graph needs must come from its modules or from
        // ApplicationComponent.
        fun create(): VerifySystemBasicComponent
    }
}
