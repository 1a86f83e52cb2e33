/*
 * Dagger members injector that fills an AppInstallReceiver's homeRepo field. injectMembers() takes
 * a value from the provider on each call and passes it to injectHomeRepo(), which is public and
 * static so it can be called without an instance of this class.
 */
package com.coloros.melrelio.receiver;

import com.coloros.familyguard.home.repository.HomeRepo;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class AppInstallReceiverMembersInjector implements MembersInjector<AppInstallReceiver> {
    private final Provider<HomeRepo> homeRepoProvider;

    public AppInstallReceiverMembersInjector(Provider<HomeRepo> homeRepoProvider) {
        this.homeRepoProvider = homeRepoProvider;
    }

    @Override
    public void injectMembers(AppInstallReceiver instance) {
        injectHomeRepo(instance, homeRepoProvider.get());
    }


    public static void injectHomeRepo(AppInstallReceiver instance, HomeRepo homeRepo) {
        instance.homeRepo = homeRepo;
    }
}
