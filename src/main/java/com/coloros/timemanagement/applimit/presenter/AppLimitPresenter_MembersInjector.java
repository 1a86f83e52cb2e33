package com.coloros.timemanagement.applimit.presenter;

import com.google.gson.Gson;

import dagger.MembersInjector;

public final class AppLimitPresenter_MembersInjector implements MembersInjector<AppLimitPresenter> {
   /**
    * Field injection, applied to an instance that has already been constructed.
    */
   public static void injectGson(AppLimitPresenter instance, Gson gson) {
      instance.gson = gson;
   }
}
