package res;

import com.coloros.melrelio.R;

/**
 * Resource holder: each field points at the app's R.
 */
public final class Colors {
    public static final int text = R.color.tm_text;

    private Colors() {
    }
}
