package baseres;

import com.coloros.melrelio.R;

/**
 * The view ids the code names through this holder.
 */
public final class BaseIds {
    private BaseIds() {
    }

    public static final int phone_label = R.id.phone_label;
}
