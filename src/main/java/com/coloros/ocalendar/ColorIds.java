package com.coloros.ocalendar;

/**
 * This is the ColorIds for res.
 */
public final class ColorIds {
    /**
     * Compile-time constant, inlined into callers. A change needs callers rebuilt.
     */
    public static final int colorIdPrimary = 2131623956;
}
