/*
 * Cast target used by Hilt_AlbumListActivity.inject to fill an AlbumListActivity.
 */
package com.coloros.melrelio.album;

public interface AlbumListActivityInjector {
	void inject(AlbumListActivity activity);
}
