/*
 * Hands Dagger the VerifyClientConfig that the network module's provideVerifyClientConfig returns.
 * The config depends only on the module, and get asks the module afresh on every call.
 */
package com.platform.usercenter.sdk.verifysystembasic.di.module;

import com.platform.usercenter.sdk.verifysystembasic.data.VerifyClientConfig;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class VerifySysNetworkModule_ProvideVerifyClientConfigFactory implements Factory<VerifyClientConfig> {
  private final VerifySysNetworkModule module;

  public VerifySysNetworkModule_ProvideVerifyClientConfigFactory(VerifySysNetworkModule module) {
    this.module = module;
  }

  @Override
  public VerifyClientConfig get() {
    return provideVerifyClientConfig(module);
  }

  public static VerifySysNetworkModule_ProvideVerifyClientConfigFactory create(
      VerifySysNetworkModule module) {
    return new VerifySysNetworkModule_ProvideVerifyClientConfigFactory(module);
  }

  public static VerifyClientConfig provideVerifyClientConfig(VerifySysNetworkModule instance) {
    // A null from the module is turned into a NullPointerException with this message, which keeps
    // the non-null contract for anything injecting the config.
    return Preconditions.checkNotNull(instance.provideVerifyClientConfig(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
