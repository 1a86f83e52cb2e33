/*
 * Creates the remote verify-system data source for Dagger: get resolves a Retrofit from
 * retrofitProvider and passes it to the repository module's provideVerifySysDataSource. Its
 * Retrofit input has the same type that the ProvideNormalRetrofit factory in this package
 * produces, and a null result is rejected on both the get and static paths.
 */
package com.platform.usercenter.sdk.verifysystembasic.di.module;

import com.platform.usercenter.sdk.verifysystembasic.repository.remote.RemoteVerifySysBasicDataSource;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class VerifySysRepositoryModule_ProvideVerifySysDataSourceFactory implements Factory<RemoteVerifySysBasicDataSource> {
  private final VerifySysRepositoryModule module;

  /**
   * Resolved lazily inside get, so every request for a data source looks up a Retrofit again.
   */
  private final Provider<Retrofit> retrofitProvider;

  public VerifySysRepositoryModule_ProvideVerifySysDataSourceFactory(
      VerifySysRepositoryModule module, Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public RemoteVerifySysBasicDataSource get() {
    return provideVerifySysDataSource(module, retrofitProvider.get());
  }

  public static VerifySysRepositoryModule_ProvideVerifySysDataSourceFactory create(
      VerifySysRepositoryModule module, Provider<Retrofit> retrofitProvider) {
    return new VerifySysRepositoryModule_ProvideVerifySysDataSourceFactory(module, retrofitProvider);
  }

  public static RemoteVerifySysBasicDataSource provideVerifySysDataSource(
      VerifySysRepositoryModule instance, Retrofit retrofit) {
    // Rejects a null data source with a NullPointerException.
    return Preconditions.checkNotNull(instance.provideVerifySysDataSource(retrofit), "Cannot return null from a non-@Nullable @Provides method");
  }
}
