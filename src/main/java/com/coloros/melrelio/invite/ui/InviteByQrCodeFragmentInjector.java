/*
 * Declares the method through which dependencies are injected into
 * InviteByQrCodePanelFragment.QRCodeFragment.
 */
package com.coloros.melrelio.invite.ui;

public interface InviteByQrCodeFragmentInjector {
   void inject(InviteByQrCodePanelFragment.QRCodeFragment qrCodeFragment);
}
