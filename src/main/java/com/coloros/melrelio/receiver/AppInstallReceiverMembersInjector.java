package com.coloros.melrelio.receiver;

import com.coloros.melrelio.home.repository.HomeRepo;

import dagger.MembersInjector;

public final class AppInstallReceiverMembersInjector implements MembersInjector<AppInstallReceiver> {

    /**
     * Assigns homeRepo directly, so that field must stay accessible from this package.
     */
    public static void injectHomeRepo(AppInstallReceiver instance, HomeRepo homeRepo) {
        instance.homeRepo = homeRepo;
    }
}
