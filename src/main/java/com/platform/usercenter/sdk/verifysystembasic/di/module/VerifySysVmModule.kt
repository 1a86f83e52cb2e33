/*
 * Wires view-model creation for VerifySystemBasicComponent. VerifySysViewModelFactory is served as
 * the ViewModelProvider.Factory, and the two view models are contributed into a Dagger map keyed
 * by their classes through ViewModelKey.
 */
package com.platform.usercenter.sdk.verifysystembasic.di.module

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.platform.usercenter.sdk.verifysystembasic.di.scope.ActivityScope
import com.platform.usercenter.sdk.verifysystembasic.viewmodel.SessionViewModel
import com.platform.usercenter.sdk.verifysystembasic.viewmodel.VerifySysBasicViewModel
import com.platform.usercenter.sdk.verifysystembasic.viewmodel.VerifySysViewModelFactory
import dagger.Binds
import dagger.Module
import dagger.multibindings.IntoMap

@Module
abstract class VerifySysVmModule {

    /**
     * Scoped, so one factory is shared per component instance.
     */
    @ActivityScope
    @Binds
    abstract fun buildViewModelFactory(factory: VerifySysViewModelFactory?): ViewModelProvider.Factory?

    @IntoMap
    @Binds
    @ViewModelKey(VerifySysBasicViewModel::class)
    abstract fun provideVerifySysBasicViewModel(viewModel: VerifySysBasicViewModel?): ViewModel?

    @IntoMap
    @Binds
    @ViewModelKey(SessionViewModel::class)
    abstract fun provideSessionViewModel(viewModel: SessionViewModel?): ViewModel?
}
