/*
 * Holds two fixed integer identifiers as public constants for other code.
 */
package app.resources2;

public final class ColorIds {
    public static final int attrIdFirst = 2130772238;
    public static final int attrIdSecond = 2130772240;
}
