package com.coloros.timemanagement.guareded;

import gh.b_2;

public final class AppStatusChangeServiceMembersInjector implements b_2<AppStatusChangeService> {
    /**
     * Assigns the field directly; it must stay package-visible.
     */
    public static void injectManager(AppStatusChangeService appStatusChangeService, AppStatusChangeManager appStatusChangeManager) {
        appStatusChangeService.appStatusChangeManager = appStatusChangeManager;
    }
}
