/*
 * Declares the method through which dependencies are injected into a DownloadQrCodePanelFragment.
 */
package com.coloros.melrelio.invite.ui;

public interface DownloadQrCodePanelFragmentInjector {
   void inject(DownloadQrCodePanelFragment downloadQrCodePanelFragment);
}
