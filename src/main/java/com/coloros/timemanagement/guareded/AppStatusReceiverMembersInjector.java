/*
 * Dagger members injector for AppStatusReceiver. injectMembers takes an AppStatusChangeManager
 * from the provider on each call, and injectManager assigns it directly to the receiver's
 * appStatusChangeManager field, which must stay reachable from this package.
 */
package com.coloros.timemanagement.guareded;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class AppStatusReceiverMembersInjector implements MembersInjector<AppStatusReceiver> {
    private final Provider<AppStatusChangeManager> appStatusChangeManagerProvider;

    public AppStatusReceiverMembersInjector(Provider<AppStatusChangeManager> appStatusChangeManagerProvider) {
        this.appStatusChangeManagerProvider = appStatusChangeManagerProvider;
    }

    @Override
    public void injectMembers(AppStatusReceiver instance) {
        injectManager(instance, appStatusChangeManagerProvider.get());
    }

    public static void injectManager(AppStatusReceiver appStatusReceiver, AppStatusChangeManager appStatusChangeManager) {
        appStatusReceiver.appStatusChangeManager = appStatusChangeManager;
    }
}
