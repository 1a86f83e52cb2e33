/*
 * Supplies one ProtocolHelper per VerifySystemBasicComponent instance, shared by everything that
 * component injects.
 */
package com.platform.usercenter.sdk.verifysystembasic.di.module

import com.platform.usercenter.basic.core.mvvm.ProtocolHelper
import com.platform.usercenter.sdk.verifysystembasic.di.scope.ActivityScope
import dagger.Module
import dagger.Provides

@Module
class HelperModule {
    @ActivityScope
    @Provides
    fun provideProtocolHelper(): ProtocolHelper = ProtocolHelper()
}
