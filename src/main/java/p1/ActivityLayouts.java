package p1;

import com.coloros.melrelio.R;

/**
 * Resource holder: each field points at the app's R.
 */
public final class ActivityLayouts {
    public static final int layout_preference_widget_right_arrow_icon = R.layout.layout_preference_widget_right_arrow_icon;

    private ActivityLayouts() {
    }
}
