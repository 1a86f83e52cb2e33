package com.coloros.melrelio.module.instruction.send;

import com.coloros.timemanagement.applimit.presenter.AppLimitPresenter;

import dagger.MembersInjector;

public final class DelayApplyServiceMembersInjector implements MembersInjector<DelayApplyService> {
  /**
   * Writes a package-private field, so this class must stay in the service's package.
   */
  public static void injectAppLimitPresenter(DelayApplyService instance,
      AppLimitPresenter appLimitPresenter) {
    instance.appLimitPresenter = appLimitPresenter;
  }
}
