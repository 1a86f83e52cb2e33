package com.coloros.timemanagement.disabledtime.presenter;

import dagger.internal.Factory;
import api.AccountApi;
import javax.inject.Provider;

public final class DisableTimePresenterFactory implements Factory<DisableTimePresenter> {
    private final Provider<AccountApi> accountApiProvider;

    public DisableTimePresenterFactory(Provider<AccountApi> accountApiProvider) {
        this.accountApiProvider = accountApiProvider;
    }

    @Override
    public DisableTimePresenter get() {
        return newInstance(accountApiProvider.get());
    }

    /**
     * Builds a presenter directly from the AccountApi; it holds no state.
     */
    public static DisableTimePresenter newInstance(AccountApi accountApi) {
        return new DisableTimePresenter(accountApi);
    }
}
