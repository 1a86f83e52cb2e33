/*
 * Sets the gson field of an existing AppLimitPresenter. injectMembers takes a Gson from the
 * provider on each call and writes it through injectGson, which a caller already holding a Gson
 * can also call directly.
 */
package com.coloros.timemanagement.applimit.presenter;

import com.google.gson.Gson;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class AppLimitPresenter_MembersInjector implements MembersInjector<AppLimitPresenter> {
   private final Provider<Gson> gsonProvider;

   public AppLimitPresenter_MembersInjector(Provider<Gson> gsonProvider) {
      this.gsonProvider = gsonProvider;
   }

   @Override
   public void injectMembers(AppLimitPresenter instance) {
      injectGson(instance, gsonProvider.get());
   }

   public static void injectGson(AppLimitPresenter instance, Gson gson) {
      instance.gson = gson;
   }
}
