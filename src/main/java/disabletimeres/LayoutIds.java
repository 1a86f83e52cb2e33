package disabletimeres;

import com.coloros.melrelio.R;

/**
 * Resource holder: each field points at the app's R.
 */
public final class LayoutIds {
    public static final int whiteListPreference = R.layout.white_list_preference;
    public static final int whiteListSelectActivity = R.layout.white_list_select_activity;

    private LayoutIds() {
    }
}
