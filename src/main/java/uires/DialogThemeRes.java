package uires;

import com.coloros.melrelio.R;

/**
 * The dialog themes the code names through this holder, as R ids.
 */
public final class DialogThemeRes {
    public static final int alertDialogTheme = R.style.COUIAlertDialog;
    public static final int bottomSheetDialogTheme = R.style.COUIAlertDialog_BottomAssignment;

    private DialogThemeRes() {
    }
}
