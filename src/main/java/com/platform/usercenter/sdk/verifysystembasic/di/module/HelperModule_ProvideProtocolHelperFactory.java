/*
 * Supplies a ProtocolHelper to Dagger by delegating to the module instance's
 * provideProtocolHelper; get and the static helper take the same path, so each call asks the
 * module again rather than reusing an earlier result.
 */
package com.platform.usercenter.sdk.verifysystembasic.di.module;

import com.platform.usercenter.basic.core.mvvm.ProtocolHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class HelperModule_ProvideProtocolHelperFactory implements Factory<ProtocolHelper> {
  private final HelperModule module;

  public HelperModule_ProvideProtocolHelperFactory(HelperModule module) {
    this.module = module;
  }

  @Override
  public ProtocolHelper get() {
    return provideProtocolHelper(module);
  }

  public static HelperModule_ProvideProtocolHelperFactory create(HelperModule module) {
    return new HelperModule_ProvideProtocolHelperFactory(module);
  }

  public static ProtocolHelper provideProtocolHelper(HelperModule instance) {
    // A null from the module becomes a NullPointerException carrying this message, so anything
    // injecting a ProtocolHelper never receives null.
    return Preconditions.checkNotNull(instance.provideProtocolHelper(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
