/*
 * Dagger factory for DisableTimePresenter. Each get call pulls a fresh RestrictionPeriodApi from
 * the provider and passes it to newInstance, which runs the presenter constructor, so every get
 * returns a new presenter.
 */
package com.coloros.timemanagement.disabledtime.presenter;

import dagger.internal.Factory;
import api.RestrictionPeriodApi;
import javax.inject.Provider;

public final class DisableTimePresenterFactory implements Factory<DisableTimePresenter> {
    private final Provider<RestrictionPeriodApi> restrictionPeriodApiProvider;

    public DisableTimePresenterFactory(Provider<RestrictionPeriodApi> restrictionPeriodApiProvider) {
        this.restrictionPeriodApiProvider = restrictionPeriodApiProvider;
    }

    @Override
    public DisableTimePresenter get() {
        return newInstance(restrictionPeriodApiProvider.get());
    }

    /**
     * Builds a presenter directly from the RestrictionPeriodApi; it holds no state.
     */
    public static DisableTimePresenter newInstance(RestrictionPeriodApi accountApi) {
        return new DisableTimePresenter(accountApi);
    }
}
