/*
 * Dagger members injector that fills the gson field of an already constructed
 * DisableTimePresenter. injectMembers takes a Gson from the provider and hands it to the static
 * injectGson, which writes the field directly, so that field must stay visible within this
 * package.
 */
package com.coloros.timemanagement.disabledtime.presenter;

import com.google.gson.Gson;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class DisableTimePresenterMembersInjector implements MembersInjector<DisableTimePresenter> {
    private final Provider<Gson> gsonProvider;

    public DisableTimePresenterMembersInjector(Provider<Gson> gsonProvider) {
        this.gsonProvider = gsonProvider;
    }

    @Override
    public void injectMembers(DisableTimePresenter instance) {
        injectGson(instance, gsonProvider.get());
    }

    public static void injectGson(DisableTimePresenter disableTimePresenter, Gson gson) {
        disableTimePresenter.gson = gson;
    }
}
