/*
 * Fills DisabledTimeService's disableTimePresenter field. injectMembers takes a presenter from the
 * provider and passes it to the static helper, which writes the package-visible field.
 */
package com.coloros.melrelio.module.instruction.send;

import com.coloros.timemanagement.disabledtime.presenter.DisableTimePresenter;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class DisabledTimeServiceMembersInjector implements MembersInjector<DisabledTimeService> {
  private final Provider<DisableTimePresenter> disableTimePresenterProvider;

  public DisabledTimeServiceMembersInjector(Provider<DisableTimePresenter> disableTimePresenterProvider) {
    this.disableTimePresenterProvider = disableTimePresenterProvider;
  }

  @Override
  public void injectMembers(DisabledTimeService instance) {
    // Each injection calls Provider.get again; whether a new presenter results depends on how the
    // provider is bound.
    injectDisableTimePresenter(instance, disableTimePresenterProvider.get());
  }

  public static void injectDisableTimePresenter(DisabledTimeService instance,
      DisableTimePresenter disableTimePresenter) {
    instance.disableTimePresenter = disableTimePresenter;
  }
}
