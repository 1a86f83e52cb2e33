/*
 * Dagger members injector for VerifySystemBasicMainActivity that fills three fields in one pass.
 * The component is resolved once and stored. One Factory provider is stored as a Provider for the
 * activity to resolve later, while a second provider of the same type is resolved immediately into
 * the mFactory field. The two factory providers are separate constructor arguments, so they may be
 * bound to different sources.
 */
package com.platform.usercenter.sdk.verifysystembasic.ui;

import androidx.lifecycle.ViewModelProvider;

import com.platform.usercenter.sdk.verifysystembasic.di.component.VerifySystemBasicComponent;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class VerifySystemBasicMainActivity_MembersInjector implements MembersInjector<VerifySystemBasicMainActivity> {
  private final Provider<VerifySystemBasicComponent> mVerifySystemBasicComponentProvider;

  private final Provider<ViewModelProvider.Factory> mFactoryProvider;

  /**
   * Resolved during injection, unlike mFactoryProvider, which is passed on as is; swapping the two
   * constructor arguments would swap which provider the activity calls get() on later.
   */
  private final Provider<ViewModelProvider.Factory> mFactoryProvider2;

  public VerifySystemBasicMainActivity_MembersInjector(
      Provider<VerifySystemBasicComponent> mVerifySystemBasicComponentProvider,
      Provider<ViewModelProvider.Factory> mFactoryProvider, Provider<ViewModelProvider.Factory> mFactoryProvider2) {
    this.mVerifySystemBasicComponentProvider = mVerifySystemBasicComponentProvider;
    this.mFactoryProvider = mFactoryProvider;
    this.mFactoryProvider2 = mFactoryProvider2;
  }

  public static MembersInjector<VerifySystemBasicMainActivity> create(
      Provider<VerifySystemBasicComponent> mVerifySystemBasicComponentProvider,
      Provider<ViewModelProvider.Factory> mFactoryProvider, Provider<ViewModelProvider.Factory> mFactoryProvider2) {
    return new VerifySystemBasicMainActivity_MembersInjector(mVerifySystemBasicComponentProvider, mFactoryProvider, mFactoryProvider2);
  }

  @Override
  public void injectMembers(VerifySystemBasicMainActivity instance) {
    // Each static inject method below assigns exactly one field, so callers can also inject fields
    // individually.
    injectMVerifySystemBasicComponent(instance, mVerifySystemBasicComponentProvider.get());
    injectMFactoryProvider(instance, mFactoryProvider);
    injectMFactory(instance, mFactoryProvider2.get());
  }

  public static void injectMVerifySystemBasicComponent(VerifySystemBasicMainActivity instance,
      VerifySystemBasicComponent mVerifySystemBasicComponent) {
    instance.mVerifySystemBasicComponent = mVerifySystemBasicComponent;
  }

  public static void injectMFactoryProvider(VerifySystemBasicMainActivity instance,
      Provider<ViewModelProvider.Factory> mFactoryProvider) {
    instance.mFactoryProvider = mFactoryProvider;
  }

  public static void injectMFactory(VerifySystemBasicMainActivity instance,
      ViewModelProvider.Factory mFactory) {
    instance.mFactory = mFactory;
  }
}
