/*
 * Holds the dimension ids used to size a pull-to-load list's header or footer, a font size, and
 * the list's top and bottom padding. A caller reads the pixel value through Resources.
 */
package baseres;

import com.coloros.melrelio.R;

/**
 * Dimensions of the pull-to-load list, as R ids.
 */
public final class DimenIds {
    public static final int footer_or_header_height = R.dimen.footer_or_header_height;
    public static final int high_contrast_font_300 = R.dimen.high_contrast_font_300;
    /**
     * The bottom padding has two values, one with a background and one without, and the caller
     * picks one; the top padding exists only in the without-background form.
     */
    public static final int recyclerview_padding_bottom_with_background = R.dimen.recyclerview_padding_bottom_with_background;
    public static final int recyclerview_padding_bottom_without_background = R.dimen.recyclerview_padding_bottom_without_background;
    public static final int recyclerview_padding_top_without_background = R.dimen.recyclerview_padding_top_without_background;

    /**
     * The private constructor keeps the class from being instantiated.
     */
    private DimenIds() {
    }
}
