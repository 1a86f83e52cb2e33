package uires;

import com.coloros.melrelio.R;

/**
 * Resource holder (the app-limit editor's bottom sheet): each field points at the app's R.
 */
public final class BottomSheetThemeRes {
    public static final int bottomSheetTheme = R.style.tm_bottom_sheet_dialog_theme;

    private BottomSheetThemeRes() {
    }
}
