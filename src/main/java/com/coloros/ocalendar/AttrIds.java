package com.coloros.ocalendar;

/**
 * This AttrIds for res.
 */
public final class AttrIds {
    /**
     * Compile-time constant, inlined into callers. A change needs callers rebuilt.
     */
    public static final int attrIdFirst = 2130903121;

    public static final int attrIdSecond = 2130903122;

    public static final int attrIdThird = 2130903123;

    public static final int attrIdFourth = 2130903126;
}
