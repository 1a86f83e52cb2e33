/*
 * Hilt_MemberSortFragment.inject casts its component to this type before calling it.
 */
package com.coloros.melrelio.member;

public interface MemberSortFragmentInjector {
  void injectMemberSortFragment(MemberSortFragment memberSortFragment);
}
