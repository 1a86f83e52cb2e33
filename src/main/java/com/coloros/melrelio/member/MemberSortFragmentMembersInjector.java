package com.coloros.melrelio.member;

import com.coloros.melrelio.member.manager.MemberDetailInstructionManager;

import gh.b_2;

public final class MemberSortFragmentMembersInjector
 implements b_2<MemberSortFragment> {
  public static void injectInstructionManager(MemberSortFragment instance,
      MemberDetailInstructionManager instructionManager) {
    // The field is assigned directly, so instructionManager in MemberSortFragment must stay
    // non-private and visible from this package.
    instance.instructionManager = instructionManager;
  }
}
