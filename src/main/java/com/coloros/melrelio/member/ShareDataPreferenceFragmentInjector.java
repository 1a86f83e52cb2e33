/*
 * Hilt_ShareDataPreferenceFragment.inject casts its component to this type before injecting.
 */
package com.coloros.melrelio.member;

public interface ShareDataPreferenceFragmentInjector {
  void injectShareDataPreferenceFragment(
      ShareDataPreferenceFragment shareDataPreferenceFragment);
}
