/*
 * Holds four fixed integer constants under names that code can use instead of literals.
 */
package com.coloros.melrelio.album;

public final class StringRes2 {
	public final static int stringOne = 2131886092;
	
	public final static int stringTwo = 2131886093;
	
	public final static int stringThree = 2131886111;
	
	public final static int stringFour = 2131886112;
}
