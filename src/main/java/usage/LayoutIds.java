package usage;

import com.coloros.melrelio.R;

/**
 * Resource holder: each field points at the app's R.
 */
public final class LayoutIds {
    public static final int activity_usage = R.layout.activity_usage;

    private LayoutIds() {
    }
}
