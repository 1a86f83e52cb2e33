/*
 * Provides the remote data layer for VerifySystemBasicComponent. A data source wraps a
 * Retrofit-generated VerifySysBasicApi, and a binding serves VerifySysBasicRepository wherever
 * IVerifySysBasicRepository is requested.
 */
package com.platform.usercenter.sdk.verifysystembasic.di.module

import com.platform.usercenter.sdk.verifysystembasic.api.VerifySysBasicApi
import com.platform.usercenter.sdk.verifysystembasic.di.scope.ActivityScope
import com.platform.usercenter.sdk.verifysystembasic.repository.IVerifySysBasicRepository
import com.platform.usercenter.sdk.verifysystembasic.repository.VerifySysBasicRepository
import com.platform.usercenter.sdk.verifysystembasic.repository.remote.RemoteVerifySysBasicDataSource
import dagger.Binds
import dagger.Module
import dagger.Provides
import retrofit2.Retrofit

@Module
class VerifySysRepositoryModule {

    /**
     * Retrofit.create builds a new API proxy on each call; the scope limits that to one data
     * source per component instance.
     */
    @ActivityScope
    @Provides
    fun provideVerifySysDataSource(retrofit: Retrofit): RemoteVerifySysBasicDataSource =
        RemoteVerifySysBasicDataSource(retrofit.create(VerifySysBasicApi::class.java))

    @Module
    abstract class BaseRepositoryModuleBinds {

        @ActivityScope
        @Binds
        abstract fun bindVerifySysRepository(repository: VerifySysBasicRepository): IVerifySysBasicRepository
    }
}
