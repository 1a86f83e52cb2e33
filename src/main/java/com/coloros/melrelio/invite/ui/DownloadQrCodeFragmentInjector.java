/*
 * Declares the method through which dependencies are injected into
 * DownloadQrCodePanelFragment.QRCodeFragment.
 */
package com.coloros.melrelio.invite.ui;

public interface DownloadQrCodeFragmentInjector {
   void inject(DownloadQrCodePanelFragment.QRCodeFragment qrCodeFragment);
}
