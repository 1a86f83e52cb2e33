package resource;

import com.coloros.melrelio.R;

/**
 * Resource holder: each field points at the app's R.
 */
public final class LayoutIds {
    public static final int whiteListSelect = R.layout.white_list_select;

    private LayoutIds() {
    }
}
