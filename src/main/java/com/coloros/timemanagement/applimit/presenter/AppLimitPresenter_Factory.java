/*
 * Builds AppLimitPresenter instances for dependency injection: get pulls an AppLimitApi from the
 * provider on each call and passes it to newInstance, which calls the constructor directly.
 */
package com.coloros.timemanagement.applimit.presenter;

import dagger.internal.Factory;

import service.AppLimitApi;
import javax.inject.Provider;

public final class AppLimitPresenter_Factory implements Factory<AppLimitPresenter> {
   private final Provider<AppLimitApi> sessionApiProvider;

   public AppLimitPresenter_Factory(Provider<AppLimitApi> sessionApiProvider) {
      this.sessionApiProvider = sessionApiProvider;
   }

   @Override
   public AppLimitPresenter get() {
      return newInstance(sessionApiProvider.get());
   }

   public static AppLimitPresenter newInstance(AppLimitApi sessionApi) {
      return new AppLimitPresenter(sessionApi);
   }
}
