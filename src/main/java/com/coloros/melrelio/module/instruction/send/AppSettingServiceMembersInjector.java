/*
 * Fills AppSettingService's appLimitPresenter field. injectMembers takes a presenter from the
 * provider and hands it to the static helper, which writes the package-visible field directly.
 */
package com.coloros.melrelio.module.instruction.send;

import com.coloros.timemanagement.applimit.presenter.AppLimitPresenter;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class AppSettingServiceMembersInjector implements MembersInjector<AppSettingService> {
  private final Provider<AppLimitPresenter> appLimitPresenterProvider;

  public AppSettingServiceMembersInjector(Provider<AppLimitPresenter> appLimitPresenterProvider) {
    this.appLimitPresenterProvider = appLimitPresenterProvider;
  }

  @Override
  public void injectMembers(AppSettingService instance) {
    // Each call asks the provider afresh; whether the presenter is new depends on the provider's
    // binding.
    injectAppLimitPresenter(instance, appLimitPresenterProvider.get());
  }

  public static void injectAppLimitPresenter(AppSettingService instance,
      AppLimitPresenter appLimitPresenter) {
    instance.appLimitPresenter = appLimitPresenter;
  }
}
