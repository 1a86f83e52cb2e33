/*
 * Dagger factory for VerifySysBasicRepository: get() pulls a RemoteVerifySysBasicDataSource from
 * its provider and passes it to the constructor. This class keeps no instance, so each get() call
 * constructs a new repository.
 */
package com.platform.usercenter.sdk.verifysystembasic.repository;

import com.platform.usercenter.sdk.verifysystembasic.repository.remote.RemoteVerifySysBasicDataSource;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class VerifySysBasicRepository_Factory implements Factory<VerifySysBasicRepository> {
  private final Provider<RemoteVerifySysBasicDataSource> mRemoteProvider;

  public VerifySysBasicRepository_Factory(
      Provider<RemoteVerifySysBasicDataSource> mRemoteProvider) {
    this.mRemoteProvider = mRemoteProvider;
  }

  @Override
  public VerifySysBasicRepository get() {
    return newInstance(mRemoteProvider.get());
  }

  public static VerifySysBasicRepository_Factory create(
      Provider<RemoteVerifySysBasicDataSource> mRemoteProvider) {
    return new VerifySysBasicRepository_Factory(mRemoteProvider);
  }

  /**
   * Builds a repository from a data source the caller already holds, without going through the
   * provider.
   */
  public static VerifySysBasicRepository newInstance(RemoteVerifySysBasicDataSource mRemote) {
    return new VerifySysBasicRepository(mRemote);
  }
}
