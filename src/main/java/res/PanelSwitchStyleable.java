package res;

import com.coloros.melrelio.R;

/**
 * Styleable holder for the control panel's switch view (its type attribute picks the switch): the
 * fields point at the app's R.
 */
public final class PanelSwitchStyleable {
    public static final int[] PanelSwitchView = R.styleable.FloatPanelSwitchView;
    public static final int PanelSwitchView_type = R.styleable.FloatPanelSwitchView_floatSwitchType;

    private PanelSwitchStyleable() {
    }
}
