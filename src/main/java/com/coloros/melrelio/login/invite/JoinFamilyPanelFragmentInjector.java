/*
 * Declares a single inject method that fills a JoinFamilyPanelFragment's dependencies.
 */
package com.coloros.melrelio.login.invite;

public interface JoinFamilyPanelFragmentInjector {
  void inject(JoinFamilyPanelFragment fragment);
}
