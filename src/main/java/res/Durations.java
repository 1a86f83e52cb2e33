package res;

import com.coloros.melrelio.R;

/**
 * The integer resources the code names through this holder.
 */
public final class Durations {
    private Durations() {
    }

    public static final int title_duration_long = R.integer.title_duration_long;
    public static final int title_duration_medium = R.integer.title_duration_medium;
    public static final int title_duration_short = R.integer.title_duration_short;
}
