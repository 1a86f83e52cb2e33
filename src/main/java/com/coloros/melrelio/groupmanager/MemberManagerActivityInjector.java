/*
 * Component contract that fills the injected fields of a MemberManagerActivity.
 */
package com.coloros.melrelio.groupmanager;

public interface MemberManagerActivityInjector {
  void inject(MemberManagerActivity unsafeCast);
}
