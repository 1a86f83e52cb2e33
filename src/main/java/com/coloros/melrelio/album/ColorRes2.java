/*
 * Holds four fixed integer constants under names that code can use instead of literals.
 */
package com.coloros.melrelio.album;

public final class ColorRes2 {
	public static final int colorOne = 2131100658;
	
	public static final int colorTwo = 2131100668;
	
	public static final int colorThree = 2131100669;
	
	public static final int colorFour = 2131102889;
}
