/*
 * Dagger members injector that sets VerifySysMainFragment's factory field. Unlike the injectors
 * here that store a Provider, it resolves the provider once during injection, so the fragment
 * holds one fixed Factory instance.
 */
package com.platform.usercenter.sdk.verifysystembasic.ui;

import androidx.lifecycle.ViewModelProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class VerifySysMainFragment_MembersInjector implements MembersInjector<VerifySysMainFragment> {
  private final Provider<ViewModelProvider.Factory> mFactoryProvider;

  public VerifySysMainFragment_MembersInjector(Provider<ViewModelProvider.Factory> mFactoryProvider) {
    this.mFactoryProvider = mFactoryProvider;
  }

  public static MembersInjector<VerifySysMainFragment> create(
      Provider<ViewModelProvider.Factory> mFactoryProvider) {
    return new VerifySysMainFragment_MembersInjector(mFactoryProvider);
  }

  @Override
  public void injectMembers(VerifySysMainFragment instance) {
    // get() runs at injection time; if it throws, the field is left unset.
    injectMFactory(instance, mFactoryProvider.get());
  }

  public static void injectMFactory(VerifySysMainFragment instance,
      ViewModelProvider.Factory mFactory) {
    instance.mFactory = mFactory;
  }
}
