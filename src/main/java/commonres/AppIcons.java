package commonres;

import com.coloros.melrelio.R;

/**
 * Resource holder: each field points at the app's R.
 */
public final class AppIcons {
    public static final int icon2 = R.drawable.tm_icon2;

    private AppIcons() {
    }
}
