package res;

import com.coloros.melrelio.R;

/**
 * Resource holder: each field points at the app's R.
 */
public final class CommonStyleRes {
    public static final int bottomSheetDialogTheme = R.style.tm_bottom_sheet_dialog_theme;
    public static final int loading_dialog = R.style.tm_loading_dialog;

    private CommonStyleRes() {
    }
}
