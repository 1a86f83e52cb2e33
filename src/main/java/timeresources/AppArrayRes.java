package timeresources;

import com.coloros.melrelio.R;

/**
 * Resource holder: each field points at the app's R.
 */
public final class AppArrayRes {
    public static final int chartMarkArray = R.array.tm_chart_mark_array;

    private AppArrayRes() {
    }
}
