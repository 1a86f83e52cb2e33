/*
 * Fills MemberDetailFragment's instruction manager field from a Provider, either per instance
 * through injectMembers or directly through the static helper.
 */
package com.coloros.melrelio.member;

import com.coloros.familyguard.member.manager.MemberDetailInstructionManager;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class MemberDetailFragmentMembersInjector implements MembersInjector<MemberDetailFragment> {
  private final Provider<MemberDetailInstructionManager> instructionManagerProvider;

  public MemberDetailFragmentMembersInjector(Provider<MemberDetailInstructionManager> instructionManagerProvider) {
    this.instructionManagerProvider = instructionManagerProvider;
  }

  @Override
  public void injectMembers(MemberDetailFragment instance) {
    // Calls get() on every injection, so whether fragments share one
    // MemberDetailInstructionManager depends on how the provider is bound.
    injectInstructionManager(instance, instructionManagerProvider.get());
  }

  /**
   * Static, so a caller that already holds a manager can set the field without a provider.
   */
  public static void injectInstructionManager(MemberDetailFragment instance,
      MemberDetailInstructionManager instructionManager) {
    // The field is assigned directly, so memberDetailInstructionManager in MemberDetailFragment must stay
    // non-private and visible from this package.
    instance.memberDetailInstructionManager = instructionManager;
  }
}
