package limitres;

import com.coloros.melrelio.R;

/**
 * Resource holder: each field points at the app's R.
 */
public final class ViewIds {
    public static final int empty_view = R.id.empty_view;

    private ViewIds() {
    }
}
