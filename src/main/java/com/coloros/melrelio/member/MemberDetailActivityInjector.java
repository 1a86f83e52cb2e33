/*
 * Declares the one call a component uses to inject a MemberDetailActivity.
 */
package com.coloros.melrelio.member;

public interface MemberDetailActivityInjector {
  void injectMemberDetailActivity(MemberDetailActivity memberDetailActivity);
}
