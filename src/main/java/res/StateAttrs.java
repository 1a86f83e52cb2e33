package res;

import com.coloros.melrelio.R;

/**
 * The drawable state attributes the code names through this holder.
 */
public final class StateAttrs {
    private StateAttrs() {
    }

    public static final int selectedState = R.attr.selectedState;
}
