/*
 * Cast target used by Hilt_ImgBrowserFragment.inject to fill an ImgBrowserFragment.
 */
package com.coloros.familyguard.album;

public interface ImgBrowserFragmentInjector {
	void inject(ImgBrowserFragment fragment);
}
