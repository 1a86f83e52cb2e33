/*
 * Cast target used by Hilt_ImageListActivity.inject to fill an ImageListActivity.
 */
package com.coloros.melrelio.album;

public interface ImageListActivityInjector {
	void inject(ImageListActivity activity);
}
