package timeres;

import com.coloros.melrelio.R;

/**
 * Resource holder: each field points at the app's R.
 */
public final class AppPluralRes {
    public static final int allowedAppCount = R.plurals.tm_k;

    private AppPluralRes() {
    }
}
