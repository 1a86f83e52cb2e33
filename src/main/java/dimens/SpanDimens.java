package dimens;

import com.coloros.melrelio.R;

/**
 * The two-line span's text sizes and line gap, as R ids.
 */
public final class SpanDimens {
    public static final int PRIMARY_TEXT_SIZE = R.dimen.dual_text_span_primary_text_size;
    public static final int SECONDARY_TEXT_SIZE = R.dimen.dual_text_span_secondary_text_size;
    public static final int GAP = R.dimen.dual_text_span_gap;
    private SpanDimens() {
    }
}
