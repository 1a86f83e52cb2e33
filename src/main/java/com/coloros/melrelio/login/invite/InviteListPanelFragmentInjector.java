/*
 * Declares a single inject method that fills an InviteListPanelFragment's dependencies.
 */
package com.coloros.melrelio.login.invite;

public interface InviteListPanelFragmentInjector {
  void inject(InviteListPanelFragment fragment);
}
