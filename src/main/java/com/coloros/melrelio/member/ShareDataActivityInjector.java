/*
 * Hilt_ShareDataActivity.inject casts the component to this type and calls its method.
 */
package com.coloros.melrelio.member;

public interface ShareDataActivityInjector {
  void injectShareDataActivity(ShareDataActivity shareDataActivity);
}
