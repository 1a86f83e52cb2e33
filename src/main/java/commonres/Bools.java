package commonres;

import com.coloros.melrelio.R;

/**
 * The bool resources the code names through this holder.
 */
public final class Bools {
    private Bools() {
    }

    public static final int linearNavigationBar = R.bool.linearNavigationBar;
}
