package limitres;

import com.coloros.melrelio.R;

/**
 * Resource holder: each field points at the app's R.
 */
public final class LayoutIds {
    public static final int empty_view = R.layout.empty_view;

    private LayoutIds() {
    }
}
