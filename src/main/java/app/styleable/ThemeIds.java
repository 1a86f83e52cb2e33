/*
 * Three fixed int constants kept together for lookup by name.
 */
package app.styleable;

public final class ThemeIds {

    public static final int THEME_ONE = 2132018668;

    public static final int THEME_TWO = 2132018669;

    public static final int THEME_THREE = 2132018670;

}
