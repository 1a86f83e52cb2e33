/*
 * Sets MemberSortFragment's instruction manager from a Provider, per fragment or through the
 * static helper.
 */
package com.coloros.melrelio.member;

import com.coloros.familyguard.member.manager.MemberDetailInstructionManager;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class MemberSortFragmentMembersInjector
 implements MembersInjector<MemberSortFragment> {
  private final Provider<MemberDetailInstructionManager> instructionManagerProvider;

  public MemberSortFragmentMembersInjector(Provider<MemberDetailInstructionManager> instructionManagerProvider) {
    this.instructionManagerProvider = instructionManagerProvider;
  }

  @Override
  public void injectMembers(MemberSortFragment instance) {
    // Reads the provider afresh for each fragment; whether the manager is shared depends on the
    // provider's binding.
    injectInstructionManager(instance, instructionManagerProvider.get());
  }

  /**
   * Static entry point that assigns a ready manager with no provider or injector instance needed.
   */
  public static void injectInstructionManager(MemberSortFragment instance,
      MemberDetailInstructionManager instructionManager) {
    // The field is assigned directly, so memberDetailInstructionManager in MemberSortFragment must stay
    // non-private and visible from this package.
    instance.memberDetailInstructionManager = instructionManager;
  }
}
