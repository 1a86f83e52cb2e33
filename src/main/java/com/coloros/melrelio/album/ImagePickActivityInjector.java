/*
 * Cast target used by Hilt_ImagePickActivity.inject to fill an ImagePickActivity.
 */
package com.coloros.melrelio.album;

public interface ImagePickActivityInjector {
	void inject(ImagePickActivity activity);
}
