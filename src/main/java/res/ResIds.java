package res;

import com.coloros.melrelio.R;

/**
 * The bool resources the code names through this holder.
 */
public final class ResIds {
    private ResIds() {
    }

    public static final int ignoreNavigationBar = R.bool.ignoreNavigationBar;
}
