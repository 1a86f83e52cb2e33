/*
 * Names seven R.dimen ids, each field renaming a cal_list_ resource with a dimen prefix.
 */
package resource;

import com.coloros.melrelio.R;

/** The calendar list's pull-to-refresh dimensions. */
public final class DimenIds {
    /**
     * The values are resource ids, not sizes: resolve them through Resources, for example
     * getDimensionPixelSize, to get pixels.
     */
    public static final int dimenTopOffset = R.dimen.cal_list_top_offset;
    public static final int dimenHeaderHeight = R.dimen.cal_list_header_height;
    public static final int dimenFooterHeight = R.dimen.cal_list_footer_height;
    public static final int dimenFooterPaddingTop = R.dimen.cal_list_footer_padding_top;
    public static final int dimenFooterPaddingBottom = R.dimen.cal_list_footer_padding_bottom;
    public static final int dimenFooterExtra = R.dimen.cal_list_footer_extra;
    public static final int dimenMaxDragDistance = R.dimen.cal_list_max_drag_distance;

    private DimenIds() {
    }
}
