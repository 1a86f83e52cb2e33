package res;

import com.coloros.melrelio.R;

/**
 * The bool resources the code names through this holder.
 */
public final class Bools {
    private Bools() {
    }

    public static final int switchEnabled = R.bool.switchEnabled;
}
