package layouts;

import com.coloros.melrelio.R;

/**
 * Resource holder: each field points at the app's R.
 */
public final class ActivityLayouts {
    public static final int item_checkable_chip = R.layout.item_checkable_chip;
    public static final int widgetFrameLayout = R.layout.widget_frame_layout;

    private ActivityLayouts() {
    }
}
