package commonres;

import com.coloros.melrelio.R;

/**
 * Resource holder: each field points at the app's R.
 */
public final class ActivityLayouts {
    public static final int INPUT_PHONE = R.layout.input_phone;
    public static final int noNetworkView = R.layout.i;
    public static final int preferenceActivity = R.layout.preference_activity;

    private ActivityLayouts() {
    }
}
