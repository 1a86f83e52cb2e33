/*
 * Declares the single method a component calls to inject MemberDetailOwnerFragment.
 */
package com.coloros.melrelio.member;

public interface MemberDetailOwnerFragmentInjector {
  void injectMemberDetailOwnerFragment(MemberDetailOwnerFragment memberDetailOwnerFragment);
}
