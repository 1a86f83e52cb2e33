package themeres;

import com.coloros.melrelio.R;

/**
 * Resource holder: each field points at the app's R.
 */
public final class NameColorRes {
    public static final int ERROR = R.color.tm_error;

    private NameColorRes() {
    }
}
