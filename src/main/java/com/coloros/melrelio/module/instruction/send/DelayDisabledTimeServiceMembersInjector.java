/*
 * Fills DelayDisabledTimeService's disableTimePresenter field. injectMembers draws a presenter
 * from the provider and hands it to the static helper, which assigns the package-visible field
 * directly.
 */
package com.coloros.melrelio.module.instruction.send;

import com.coloros.timemanagement.disabledtime.presenter.DisableTimePresenter;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class DelayDisabledTimeServiceMembersInjector implements MembersInjector<DelayDisabledTimeService> {
  private final Provider<DisableTimePresenter> disableTimePresenterProvider;

  public DelayDisabledTimeServiceMembersInjector(Provider<DisableTimePresenter> disableTimePresenterProvider) {
    this.disableTimePresenterProvider = disableTimePresenterProvider;
  }

  @Override
  public void injectMembers(DelayDisabledTimeService instance) {
    // The provider is queried on every injection; whether the result is a new presenter depends on
    // its binding.
    injectDisableTimePresenter(instance, disableTimePresenterProvider.get());
  }

  public static void injectDisableTimePresenter(DelayDisabledTimeService instance,
      DisableTimePresenter disableTimePresenter) {
    instance.disableTimePresenter = disableTimePresenter;
  }
}
