package resource;

import com.coloros.melrelio.R;

/**
 * Resource holder (the allowed-apps list): each field points at the app's R.
 */
public final class ListDimens {
    public static final int bottomPaddingGesture = R.dimen.tm_list_bottom_padding_gesture;
    public static final int bottomPaddingNavBar = R.dimen.tm_list_bottom_padding_nav_bar;
    public static final int thumbMargin = R.dimen.tm_fast_scroller_thumb_margin;

    private ListDimens() {
    }
}
