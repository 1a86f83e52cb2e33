package com.coloros.melrelio.groupmanager;

import com.coloros.melrelio.home.repository.HomeRepo;

import dagger.MembersInjector;

public final class MemberManagerActivityMembersInjector implements MembersInjector<MemberManagerActivity> {
  public static void injectHomeRepo(MemberManagerActivity instance, HomeRepo homeRepo) {
    // This writes the field directly, so homeRepo must stay visible within this package.
    instance.homeRepo = homeRepo;
  }
}
