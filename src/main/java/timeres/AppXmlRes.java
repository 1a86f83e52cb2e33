package timeres;

import com.coloros.melrelio.R;

/**
 * Resource holder: each field points at the app's R.
 */
public final class AppXmlRes {
    public static final int downtimeSettings = R.xml.tm_c;

    private AppXmlRes() {
    }
}
