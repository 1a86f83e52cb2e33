/*
 * Holds four fixed integer constants under names that code can use instead of literals.
 */
package com.coloros.melrelio.album;

public final class DrawableRes2 {
	public static final int drawableOne = 2131232041;
	
	public static final int drawableTwo = 2131232043;
	
	public static final int drawableThree = 2131232044;
	
	public static final int drawableFour = 2131232602;
}
