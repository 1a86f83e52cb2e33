package com.coloros.timemanagement.guareded;

import dagger.MembersInjector;

public final class AppStatusChangeServiceMembersInjector implements MembersInjector<AppStatusChangeService> {
    /**
     * Assigns the field directly; it must stay package-visible.
     */
    public static void injectManager(AppStatusChangeService appStatusChangeService, AppStatusChangeManager appStatusChangeManager) {
        appStatusChangeService.appStatusChangeManager = appStatusChangeManager;
    }
}
