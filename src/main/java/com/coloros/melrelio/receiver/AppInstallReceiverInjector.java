/*
 * Contract the Hilt component implements to inject an AppInstallReceiver's members.
 */
package com.coloros.melrelio.receiver;

public interface AppInstallReceiverInjector {
    void inject(AppInstallReceiver appInstallReceiver);
}
