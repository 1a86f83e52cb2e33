package colors;

import com.coloros.melrelio.R;

/**
 * The color resources the code names through this holder.
 */
public final class NameColorRes {
    private NameColorRes() {
    }

    public static final int buttonTextColor = R.color.buttonTextColor;
    public static final int sleepNameColor = R.color.sleep_name_color;
}
