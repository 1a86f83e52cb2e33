/*
 * Dagger members injector that gives SelectSupportCountryAreaCodeActivity the provider of
 * ViewModelProvider.Factory. The provider is stored unresolved, so no Factory is created during
 * injection; the activity obtains one only when it calls get().
 */
package com.platform.usercenter.sdk.verifysystembasic.ui.country;

import androidx.lifecycle.ViewModelProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SelectSupportCountryAreaCodeActivity_MembersInjector implements MembersInjector<SelectSupportCountryAreaCodeActivity> {
  private final Provider<ViewModelProvider.Factory> mFactoryProvider;

  public SelectSupportCountryAreaCodeActivity_MembersInjector(
      Provider<ViewModelProvider.Factory> mFactoryProvider) {
    this.mFactoryProvider = mFactoryProvider;
  }

  public static MembersInjector<SelectSupportCountryAreaCodeActivity> create(
      Provider<ViewModelProvider.Factory> mFactoryProvider) {
    return new SelectSupportCountryAreaCodeActivity_MembersInjector(mFactoryProvider);
  }

  @Override
  public void injectMembers(SelectSupportCountryAreaCodeActivity instance) {
    injectMFactoryProvider(instance, mFactoryProvider);
  }

  public static void injectMFactoryProvider(SelectSupportCountryAreaCodeActivity instance,
      Provider<ViewModelProvider.Factory> mFactoryProvider) {
    // The field is assigned directly, so it must stay non-private and visible from this package
    // for this to compile.
    instance.mFactoryProvider = mFactoryProvider;
  }
}
