package com.coloros.timemanagement.disabledtime.presenter;

import dagger.internal.Factory;
import w6.AccountApi;

public final class DisableTimePresenterFactory implements Factory<DisableTimePresenter> {
    /**
     * Builds a presenter directly from the AccountApi; it holds no state.
     */
    public static DisableTimePresenter newInstance(AccountApi accountApi) {
        return new DisableTimePresenter(accountApi);
    }
}
