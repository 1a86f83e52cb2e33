package com.coloros.timemanagement.guareded;

import gh.b_2;

public final class AppStatusReceiverMembersInjector implements b_2<AppStatusReceiver> {
    public static void injectManager(AppStatusReceiver appStatusReceiver, AppStatusChangeManager appStatusChangeManager) {
        // Assigns the field directly; it must stay package-visible.
        appStatusReceiver.appStatusChangeManager = appStatusChangeManager;
    }
}
