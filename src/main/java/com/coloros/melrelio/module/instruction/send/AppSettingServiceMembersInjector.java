package com.coloros.melrelio.module.instruction.send;

import com.coloros.timemanagement.applimit.presenter.AppLimitPresenter;

import dagger.MembersInjector;

public final class AppSettingServiceMembersInjector implements MembersInjector<AppSettingService> {
  /**
   * Writes a package-private field, so this class must stay in the service's package.
   */
  public static void injectAppLimitPresenter(AppSettingService instance,
      AppLimitPresenter appLimitPresenter) {
    instance.appLimitPresenter = appLimitPresenter;
  }
}
