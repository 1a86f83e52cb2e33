package resource;

import com.coloros.melrelio.R;

/**
 * Resource holder: each field points at the app's R.
 */
public final class AppXmlRes {
    public static final int whitelistPreferences = R.xml.tm_whitelist_preferences;

    private AppXmlRes() {
    }
}
