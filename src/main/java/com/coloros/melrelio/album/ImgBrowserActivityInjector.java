/*
 * Cast target used by Hilt_ImgBrowserActivity.inject to fill an ImgBrowserActivity.
 */
package com.coloros.melrelio.album;

public interface ImgBrowserActivityInjector {
	void inject(ImgBrowserActivity activity);
}
