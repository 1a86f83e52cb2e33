package uires;

import com.coloros.melrelio.R;

/**
 * Resource holder (the app-limit editor's bottom sheet): each field points at the app's R.
 */
public final class LogUtil {
    public static final int LEVEL = R.style.tm_bottom_sheet_dialog_theme;

    private LogUtil() {
    }
}
