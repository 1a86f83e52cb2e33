/*
 * Single-method contract through which a component injects MemberDetailFragment fields.
 */
package com.coloros.melrelio.member;

public interface MemberDetailFragmentInjector {
  void injectMemberDetailFragment(MemberDetailFragment memberDetailFragment);
}
