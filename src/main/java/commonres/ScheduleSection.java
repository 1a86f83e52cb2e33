package commonres;

import com.coloros.melrelio.R;

/**
 * The bool resources the code names through this holder.
 */
public final class ScheduleSection {
    private ScheduleSection() {
    }

    public static final int linearNavigationBar = R.bool.linearNavigationBar;
}
