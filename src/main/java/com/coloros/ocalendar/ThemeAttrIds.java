package com.coloros.ocalendar;

/**
 * This ThemeAttrIds for res.
 */
public final class ThemeAttrIds {
    /**
     * Compile-time constant, inlined into callers. A change needs callers rebuilt.
     */
    public static final int themeAttrIdFirst = 2130970260;

    public static final int themeAttrIdSecond = 2130971206;
}
