package com.coloros.timemanagement.applimit.presenter;

import dagger.internal.Factory;

import s6.SessionApi;

public final class AppLimitPresenter_Factory implements Factory<AppLimitPresenter> {
   /**
    * Builds the presenter from its session API only. Gson is set afterwards by
    * AppLimitPresenter_MembersInjector.
    */
   public static AppLimitPresenter newInstance(SessionApi sessionApi) {
      return new AppLimitPresenter(sessionApi);
   }
}
