package com.coloros.melrelio.member;

import com.coloros.melrelio.member.manager.MemberDetailInstructionManager;

import dagger.MembersInjector;

public final class MemberSortFragmentMembersInjector
 implements MembersInjector<MemberSortFragment> {
  public static void injectInstructionManager(MemberSortFragment instance,
      MemberDetailInstructionManager instructionManager) {
    // The field is assigned directly, so instructionManager in MemberSortFragment must stay
    // non-private and visible from this package.
    instance.instructionManager = instructionManager;
  }
}
