/*
 * Declares a Dagger Android subcomponent for SupportCountryCallingCodeObserver and binds its
 * factory, so the observer can be injected through AndroidInjector like an activity or fragment.
 */
package com.platform.usercenter.sdk.verifysystembasic.di.module;

import com.platform.usercenter.sdk.verifysystembasic.observer.SupportCountryCallingCodeObserver;

import dagger.android.AndroidInjector;

public abstract class VerifySysBasicUiModule_SupportCountryCallingCodeObserver {
  private VerifySysBasicUiModule_SupportCountryCallingCodeObserver() {
  }

  /**
   * The subcomponent factory passed in here is what Dagger hands out when it needs an injector for
   * the observer.
   */
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      SupportCountryCallingCodeObserverSubcomponent.Factory builder);

  public interface SupportCountryCallingCodeObserverSubcomponent extends AndroidInjector<SupportCountryCallingCodeObserver> {
    interface Factory extends AndroidInjector.Factory<SupportCountryCallingCodeObserver> {
    }
  }
}
