package buttonres;

import com.coloros.melrelio.R;

/**
 * Resource holder: each field points at the app's R.
 */
public final class OkButtonColors {
    public static final int ok_button_color = R.color.tm_ok_button_color;

    private OkButtonColors() {
    }
}
