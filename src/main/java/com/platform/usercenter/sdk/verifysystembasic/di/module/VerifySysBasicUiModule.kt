/*
 * Registers dagger-android injectors for the two verify activities, the main and check-environment
 * fragments, and the calling-code observer. Each @ContributesAndroidInjector method makes Dagger
 * generate a subcomponent for its return type. That subcomponent's AndroidInjector factory is
 * added to a map keyed by the class.
 */
package com.platform.usercenter.sdk.verifysystembasic.di.module

import com.platform.usercenter.sdk.verifysystembasic.di.scope.ActivityScope
import com.platform.usercenter.sdk.verifysystembasic.observer.SupportCountryCallingCodeObserver
import com.platform.usercenter.sdk.verifysystembasic.ui.VerifySysCheckEnvFragment
import com.platform.usercenter.sdk.verifysystembasic.ui.VerifySysMainFragment
import com.platform.usercenter.sdk.verifysystembasic.ui.VerifySystemBasicMainActivity
import com.platform.usercenter.sdk.verifysystembasic.ui.country.SelectSupportCountryAreaCodeActivity
import dagger.Module
import dagger.android.ContributesAndroidInjector

@Module
abstract class VerifySysBasicUiModule private constructor() {
    /**
     * The ActivityScope here is placed on the generated subcomponent, and dagger-android creates
     * one such subcomponent per injected object, so scoped bindings inside it are single per
     * injection.
     */
    @ContributesAndroidInjector
    @ActivityScope
    abstract fun verifySystemBasicMainActivity(): VerifySystemBasicMainActivity?

    @ContributesAndroidInjector
    @ActivityScope
    abstract fun verifySysCheckEnvFragmentInject(): VerifySysCheckEnvFragment?

    @ContributesAndroidInjector
    @ActivityScope
    abstract fun verifySysMainFragmentInject(): VerifySysMainFragment?

    @ContributesAndroidInjector
    @ActivityScope
    abstract fun selectSupportCountryAreaCodeActivity(): SelectSupportCountryAreaCodeActivity?

    @ContributesAndroidInjector
    @ActivityScope
    abstract fun supportCountryCallingCodeObserver(): SupportCountryCallingCodeObserver?
}
