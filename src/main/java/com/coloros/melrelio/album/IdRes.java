/*
 * Re-exports two view ids and one integer resource from R under shorter names.
 */
package com.coloros.melrelio.album;

public final class IdRes {
	public static final int firstViewId = R.id.first_view_id;
	
	public static final int secondViewId = R.id.second_view_id;

	public static final int spanCount = R.integer.album_span_count;
}
