/*
 * Holds four dimension identifiers as fixed integer constants; being compile-time literals, they
 * are inlined into the code that reads them.
 */
package com.coloros.melrelio.map;

public final class FenceDimenIds {

    public static final int FENCE_DIMEN_ID_FIRST = 2131820569;
    public static final int FENCE_DIMEN_ID_SECOND = 2131820570;
    public static final int FENCE_DIMEN_ID_THIRD = 2131820601;
    public static final int FENCE_DIMEN_ID_FOURTH = 2131820617;

}
