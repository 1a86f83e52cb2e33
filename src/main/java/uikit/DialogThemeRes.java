package uikit;

import com.coloros.melrelio.R;

/**
 * The alert-message dialog's theme, as an R id.
 */
public final class DialogThemeRes {
    public static final int ALERT_DIALOG = R.style.COUIAlertDialog;
    private DialogThemeRes() {
    }
}
