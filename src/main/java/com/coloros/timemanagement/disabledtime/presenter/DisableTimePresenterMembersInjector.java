package com.coloros.timemanagement.disabledtime.presenter;

import com.google.gson.Gson;

import dagger.MembersInjector;

public final class DisableTimePresenterMembersInjector implements MembersInjector<DisableTimePresenter> {
    /**
     * Writes the field directly, so it must stay reachable from this package.
     */
    public static void injectGson(DisableTimePresenter disableTimePresenter, Gson gson) {
        disableTimePresenter.gson = gson;
    }
}
