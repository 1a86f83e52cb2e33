package styleres;

import com.coloros.melrelio.R;

/**
 * Resource holder: each field points at the app's R.
 */
public final class ThemeRes {
    public static final int DisabledTimeBottomSheetDialog = R.style.tm_disabled_time_bottom_sheet_dialog;

    private ThemeRes() {
    }
}
