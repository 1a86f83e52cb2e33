package widget;

/**
 * The invite-notice dialog's theme, as an R id.
 */
public final class DialogThemeRes {
    public static final int dialogTheme = com.coloros.melrelio.R.style.COUIAlertDialog;

    private DialogThemeRes() {
    }
}
