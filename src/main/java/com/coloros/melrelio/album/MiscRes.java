/*
 * Holds four fixed integer constants and one menu reference taken from R, each under a readable
 * name for use by other code.
 */
package com.coloros.melrelio.album;

public final class MiscRes {
	public static final int miscOne = 2131623944;
	
	public static final int miscTwo = 2131623945;
	
	public static final int miscThree = 2131623951;
	
	public static final int miscFour = 2131623954;

	/** The media picker's menu (ImagePickActivity inflates it). */
	public static final int albumMenu = R.menu.menu_image_pick;
}
