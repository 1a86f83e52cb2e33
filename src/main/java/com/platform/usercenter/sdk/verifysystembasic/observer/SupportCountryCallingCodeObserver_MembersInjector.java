/*
 * Dagger members injector that hands SupportCountryCallingCodeObserver the provider of
 * ViewModelProvider.Factory. It stores the Provider itself rather than a resolved Factory, so the
 * observer decides when get() is called and how often.
 */
package com.platform.usercenter.sdk.verifysystembasic.observer;

import androidx.lifecycle.ViewModelProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SupportCountryCallingCodeObserver_MembersInjector implements MembersInjector<SupportCountryCallingCodeObserver> {
  private final Provider<ViewModelProvider.Factory> mFactoryProvider;

  public SupportCountryCallingCodeObserver_MembersInjector(
      Provider<ViewModelProvider.Factory> mFactoryProvider) {
    this.mFactoryProvider = mFactoryProvider;
  }

  public static MembersInjector<SupportCountryCallingCodeObserver> create(
      Provider<ViewModelProvider.Factory> mFactoryProvider) {
    return new SupportCountryCallingCodeObserver_MembersInjector(mFactoryProvider);
  }

  @Override
  public void injectMembers(SupportCountryCallingCodeObserver instance) {
    injectMFactoryProvider(instance, mFactoryProvider);
  }

  public static void injectMFactoryProvider(SupportCountryCallingCodeObserver instance,
      Provider<ViewModelProvider.Factory> mFactoryProvider) {
    // The field is assigned directly, so it must stay non-private and visible from this package;
    // the provider is passed through unresolved.
    instance.mFactoryProvider = mFactoryProvider;
  }
}
