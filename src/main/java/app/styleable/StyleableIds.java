/*
 * Four fixed int constants, referenced by name and used as listed.
 */
package app.styleable;

public final class StyleableIds {

    public static final int ATTR_ONE = 2131492961;

    public static final int ATTR_TWO = 2131492963;

    public static final int ATTR_THREE = 2131492964;

    public static final int ATTR_FOUR = 2131493122;

}
