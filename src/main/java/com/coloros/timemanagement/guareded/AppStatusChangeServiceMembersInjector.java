/*
 * Dagger members injector for AppStatusChangeService. On each injectMembers call it takes an
 * AppStatusChangeManager from the provider, and injectManager writes it straight into the
 * service's appStatusChangeManager field, which therefore has to be package-visible.
 */
package com.coloros.timemanagement.guareded;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class AppStatusChangeServiceMembersInjector implements MembersInjector<AppStatusChangeService> {
    private final Provider<AppStatusChangeManager> appStatusChangeManagerProvider;

    public AppStatusChangeServiceMembersInjector(Provider<AppStatusChangeManager> appStatusChangeManagerProvider) {
        this.appStatusChangeManagerProvider = appStatusChangeManagerProvider;
    }

    @Override
    public void injectMembers(AppStatusChangeService instance) {
        injectManager(instance, appStatusChangeManagerProvider.get());
    }

    public static void injectManager(AppStatusChangeService appStatusChangeService, AppStatusChangeManager appStatusChangeManager) {
        appStatusChangeService.appStatusChangeManager = appStatusChangeManager;
    }
}
