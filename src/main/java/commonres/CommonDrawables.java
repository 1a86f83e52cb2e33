package commonres;

import com.coloros.melrelio.R;

/**
 * Resource holder: each field points at the app's R.
 */
public final class CommonDrawables {
    public static final int DEFAULT_AVATAR = R.drawable.tm_default_avatar;

    private CommonDrawables() {
    }
}
