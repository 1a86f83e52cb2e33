/*
 * Dagger factory that builds RemoteVerifySysBasicDataSource from a VerifySysBasicApi; get()
 * resolves the API provider and constructs a new data source each time, since no instance is kept
 * here.
 */
package com.platform.usercenter.sdk.verifysystembasic.repository.remote;

import com.platform.usercenter.sdk.verifysystembasic.api.VerifySysBasicApi;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RemoteVerifySysBasicDataSource_Factory implements Factory<RemoteVerifySysBasicDataSource> {
  private final Provider<VerifySysBasicApi> mApiProvider;

  public RemoteVerifySysBasicDataSource_Factory(
      Provider<VerifySysBasicApi> mApiProvider) {
    this.mApiProvider = mApiProvider;
  }

  @Override
  public RemoteVerifySysBasicDataSource get() {
    // The API is resolved on each get(), so whether the same API object is shared depends on how
    // that provider is bound.
    return newInstance(mApiProvider.get());
  }

  public static RemoteVerifySysBasicDataSource_Factory create(
      Provider<VerifySysBasicApi> mApiProvider) {
    return new RemoteVerifySysBasicDataSource_Factory(mApiProvider);
  }

  public static RemoteVerifySysBasicDataSource newInstance(VerifySysBasicApi mApi) {
    return new RemoteVerifySysBasicDataSource(mApi);
  }
}
