package common;

import com.coloros.melrelio.R;

/**
 * Resource holder: each field points at the app's R.
 */
public final class ActivityLayouts {
    public static final int preference_widget = R.layout.preference_widget;

    private ActivityLayouts() {
    }
}
