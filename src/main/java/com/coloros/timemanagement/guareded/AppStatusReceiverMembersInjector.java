package com.coloros.timemanagement.guareded;

import dagger.MembersInjector;

public final class AppStatusReceiverMembersInjector implements MembersInjector<AppStatusReceiver> {
    public static void injectManager(AppStatusReceiver appStatusReceiver, AppStatusChangeManager appStatusChangeManager) {
        // Assigns the field directly; it must stay package-visible.
        appStatusReceiver.appStatusChangeManager = appStatusChangeManager;
    }
}
