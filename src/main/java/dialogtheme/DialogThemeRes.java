package dialogtheme;

import com.coloros.melrelio.R;

/**
 * Themes of the notes editor's repeat dialog, as R ids.
 */
public final class DialogThemeRes {
    public static final int autoDetectTheme = R.style.COUIAlertDialog;
    public static final int largeScreenTheme = R.style.COUIAlertDialog;
    public static final int bottomTheme = R.style.COUIAlertDialog_List_Bottom;

    private DialogThemeRes() {
    }
}
