/*
 * Sets the homeRepo field of a MemberManagerActivity from a HomeRepo provider.
 */
package com.coloros.melrelio.groupmanager;

import com.coloros.familyguard.home.repository.HomeRepo;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class MemberManagerActivityMembersInjector implements MembersInjector<MemberManagerActivity> {
  private final Provider<HomeRepo> homeRepoProvider;

  public MemberManagerActivityMembersInjector(Provider<HomeRepo> homeRepoProvider) {
    this.homeRepoProvider = homeRepoProvider;
  }

  /**
   * Fetches a value from the provider on every call, so whether instances are shared depends on
   * the provider's scope.
   */
  @Override
  public void injectMembers(MemberManagerActivity instance) {
    injectHomeRepo(instance, homeRepoProvider.get());
  }

  /**
   * Writes the field directly, so homeRepo must not be private.
   */
  public static void injectHomeRepo(MemberManagerActivity instance, HomeRepo homeRepo) {
    instance.homeRepo = homeRepo;
  }
}
