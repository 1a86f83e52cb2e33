package disabletimeres;

import com.coloros.melrelio.R;

/**
 * Resource holder: each field points at the app's R.
 */
public final class ViewIds {
    public static final int appDetails = R.id.app_details;
    public static final int appIcon = R.id.app_icon;
    public static final int appName = R.id.app_name;
    public static final int appSwitch = R.id.app_switch;
    public static final int settingsContainer = R.id.settings_container;
    public static final int whiteListContainer = R.id.white_list_container;

    private ViewIds() {
    }
}
