package dialogres;

/**
 * The invite QR-code dialog's theme (a dialog at the bottom), as an R id.
 */
public final class DialogThemeRes {
    public static final int COUIAlertDialog_Bottom = com.coloros.melrelio.R.style.COUIAlertDialog_BottomAssignment;

    private DialogThemeRes() {
    }
}
