package com.coloros.melrelio.member;

import com.coloros.melrelio.member.manager.MemberDetailInstructionManager;

import dagger.MembersInjector;

public final class MemberDetailFragmentMembersInjector implements MembersInjector<MemberDetailFragment> {
  public static void injectInstructionManager(MemberDetailFragment instance,
      MemberDetailInstructionManager instructionManager) {
    // The field is assigned directly, so instructionManager in MemberDetailFragment must stay
    // non-private and visible from this package.
    instance.instructionManager = instructionManager;
  }
}
