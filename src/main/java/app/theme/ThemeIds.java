package app.theme;

/**
 * Raw style id held as a constant; readers get this exact value.
 */
public final class ThemeIds {
    public static final int styleId = 2130969386;
    /** The theme's primary colour attribute (the time-management card title). */
    public static final int PRIMARY_COLOR = android.R.attr.colorPrimary;
}
