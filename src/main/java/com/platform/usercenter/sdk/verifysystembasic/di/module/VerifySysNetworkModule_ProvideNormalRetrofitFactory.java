/*
 * Produces the Retrofit instance for Dagger by chaining providers: each get first obtains a
 * NetworkModule.Builder from builderProvider, then passes it to the module's
 * provideNormalRetrofit. Nothing is cached here, so whether callers share one Retrofit depends on
 * how the module and the injected provider behave.
 */
package com.platform.usercenter.sdk.verifysystembasic.di.module;

import com.platform.usercenter.network.NetworkModule;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class VerifySysNetworkModule_ProvideNormalRetrofitFactory implements Factory<Retrofit> {
  private final VerifySysNetworkModule module;

  private final Provider<NetworkModule.Builder> builderProvider;

  public VerifySysNetworkModule_ProvideNormalRetrofitFactory(VerifySysNetworkModule module,
      Provider<NetworkModule.Builder> builderProvider) {
    this.module = module;
    this.builderProvider = builderProvider;
  }

  @Override
  public Retrofit get() {
    return provideNormalRetrofit(module, builderProvider.get());
  }

  public static VerifySysNetworkModule_ProvideNormalRetrofitFactory create(VerifySysNetworkModule module,
      Provider<NetworkModule.Builder> builderProvider) {
    return new VerifySysNetworkModule_ProvideNormalRetrofitFactory(module, builderProvider);
  }

  public static Retrofit provideNormalRetrofit(VerifySysNetworkModule instance,
      NetworkModule.Builder builder) {
    // A null Retrofit from the module fails here with a NullPointerException instead of reaching
    // callers.
    return Preconditions.checkNotNull(instance.provideNormalRetrofit(builder), "Cannot return null from a non-@Nullable @Provides method");
  }
}
