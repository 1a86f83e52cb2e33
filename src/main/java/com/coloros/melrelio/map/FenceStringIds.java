/*
 * Holds two string identifiers as fixed compile-time integer constants.
 */
package com.coloros.melrelio.map;

public final class FenceStringIds {

    public static final int FENCE_STRING_ID_FIRST = 2131623939;
    public static final int FENCE_STRING_ID_SECOND = 2131623940;


}
