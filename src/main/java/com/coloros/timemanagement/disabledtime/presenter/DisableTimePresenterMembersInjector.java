package com.coloros.timemanagement.disabledtime.presenter;

import com.google.gson.Gson;

import gh.b_2;

public final class DisableTimePresenterMembersInjector implements b_2<DisableTimePresenter> {
    /**
     * Writes the field directly, so it must stay reachable from this package.
     */
    public static void injectGson(DisableTimePresenter disableTimePresenter, Gson gson) {
        disableTimePresenter.gson = gson;
    }
}
