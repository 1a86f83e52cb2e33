package com.coloros.melrelio.module.instruction.send;

import com.coloros.timemanagement.disabledtime.presenter.DisableTimePresenter;

import dagger.MembersInjector;

public final class DelayDisabledTimeServiceMembersInjector implements MembersInjector<DelayDisabledTimeService> {
  /**
   * Plain field write. The field is package-private, so this class must stay in the service's
   * package.
   */
  public static void injectDisableTimePresenter(DelayDisabledTimeService instance,
      DisableTimePresenter disableTimePresenter) {
    instance.disableTimePresenter = disableTimePresenter;
  }
}
