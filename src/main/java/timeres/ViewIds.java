package timeres;

import com.coloros.melrelio.R;

/**
 * Resource holder: each field points at the app's R.
 */
public final class ViewIds {
    public static final int loadingView = R.id.j;

    private ViewIds() {
    }
}
