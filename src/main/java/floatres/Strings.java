package floatres;

import com.coloros.melrelio.R;

/**
 * Resource holder for the floating window's texts: each field points at the app's R.
 */
public final class Strings {
    public static final int cellularNetworkTip = R.string.float_cellular_network_tip;

    private Strings() {
    }
}
