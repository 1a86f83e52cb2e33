/*
 * Declares the method through which dependencies are injected into an InviteByQrCodePanelFragment.
 */
package com.coloros.melrelio.invite.ui;

public interface InviteByQrCodePanelFragmentInjector {
   void inject(InviteByQrCodePanelFragment inviteByQrCodePanelFragment);
}
